/*
 * Routes the list view's two refresh callbacks to EmailListActivity.loadPage, passing true from
 * the header and false from the bottom.
 */
package com.obnefen.zhcrm.module.crm.emall;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

/**
 * Pull to refresh reloads page 1; reaching the last row loads the next page.
 */
class EmailRefreshListener implements IListviewListener {
	final EmailListActivity activity;

	EmailRefreshListener(EmailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible, except when totalItemCount is exactly 2.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 2) {
			activity.lv_record.setLoading(1);
			activity.loadPage(false);
		}
	}

	@Override
	public void headViewUpdateContent() {
		// Turns bottom loading back on, since EmailHandler switches it off at the last page.
		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}
		activity.loadPage(true);
	}
}
