/*
 * Switches the contact picker between tabs by label: 部门 (departments) shows the office layout with
 * showType 104, while 同事 (colleagues) and 本机 (this device) show the main frame with showType 101
 * or 103 and reload contacts for that type.
 */
package com.obnefen.zhcrm.module.features.contact;

import com.obnefen.zhcrm.widget.tabview.TitleTabView;

class SelectContactsTabListener implements TitleTabView.OnTabClickListener {
    final SelectContactsActivity activity;

    SelectContactsTabListener(SelectContactsActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void onTabClick(int position, String text) {
        if ("部门".equals(text)) {
            this.activity.showType = 104;
            this.activity.showView(this.activity.layout_office);
            this.activity.hideView(this.activity.frame_main);
        } else {
            this.activity.hideView(this.activity.layout_office);
            this.activity.showView(this.activity.frame_main);
            // Any other label keeps the previous showType and reloads it.
            if ("同事".equals(text)) {
                this.activity.showType = 101;
            }
            if ("本机".equals(text)) {
                this.activity.showType = 103;
            }
            this.activity.currentShowType = "" + this.activity.showType;
            this.activity.loadContacts("" + this.activity.showType);
        }
        // Runs for every tab; the department tab leaves currentShowType unchanged and loads
        // nothing.
        this.activity.refreshList();
    }
}
