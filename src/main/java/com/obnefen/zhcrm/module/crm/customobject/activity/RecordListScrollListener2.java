/*
 * Drives paging of the record list. Reaching the bottom shows the loading state and calls
 * loadRecords(false). A pull at the top re-enables bottom refresh, turns fast scroll off and calls
 * loadRecords(true).
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

class RecordListScrollListener2 implements IListviewListener {
	final ObjectDetailsActivity activity;

	RecordListScrollListener2(ObjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 2) {
			// Fast scroll is switched on only once more than 100 rows are present.
			if (totalItemCount > 100) {
				activity.lv_record.setFastScrollEnabled(true);
			}
			activity.lv_record.setLoading(1);
			activity.loadRecords(false);
		}
	}

	@Override
	public void headViewUpdateContent() {
		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}
		activity.lv_record.setFastScrollEnabled(false);
		activity.loadRecords(true);
	}
}
