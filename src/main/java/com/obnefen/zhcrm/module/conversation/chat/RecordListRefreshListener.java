/*
 * Connects the record list's pull gestures to the adapter, using the activity's searchParams for
 * both. Pulling the header reloads from the start, and reaching the bottom loads the next batch.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

/*** 监听 */
class RecordListRefreshListener implements IListviewListener {
	final RecordListActivity activity;

	RecordListRefreshListener(RecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bottomViewUpdateContent(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A total of exactly 2 items does not trigger bottom loading. Fast scroll turns on once
		// more than 100 items exist.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& totalItemCount != 2) {// 拉动到底部
			if (totalItemCount > 100)
				this.activity.lv_record.setFastScrollEnabled(true);
			this.activity.lv_record.setLoading(1);
			this.activity.recordAdapter.loadData(false,this.activity.searchParams);
		}
	}

	@Override
	public void headViewUpdateContent() {
		if (!this.activity.lv_record.isBottomRefresh()) {
			// Bottom refresh is switched back on, because RecordListHandler turns it off on
			// message 101 when the last page arrives.
			this.activity.lv_record.setBottomRefresh(true);
		}
		this.activity.lv_record.setFastScrollEnabled(false);
		this.activity.recordAdapter.loadData(true,this.activity.searchParams);
	}
}
