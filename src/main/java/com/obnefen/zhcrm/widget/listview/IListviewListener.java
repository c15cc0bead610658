package com.obnefen.zhcrm.widget.listview;

import android.widget.AbsListView;

/**
 * Callbacks of {@link RecordListview}: a scroll while bottom loading is on, and a released pull at
 * the top of the list.
 */
public interface IListviewListener {

	void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount);

	void headViewUpdateContent();
}
