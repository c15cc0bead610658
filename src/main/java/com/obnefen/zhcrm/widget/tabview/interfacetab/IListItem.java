/*
 * Contract for list entries that carry a settable clickable flag.
 */
package com.obnefen.zhcrm.widget.tabview.interfacetab;

public interface IListItem {
	boolean isClickable();
    void setClickable(boolean clickable);
}
