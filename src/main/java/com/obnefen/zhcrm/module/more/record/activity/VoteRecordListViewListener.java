/*
 * Receives the list view's refresh and scroll-to-bottom callbacks for the vote details screen.
 * Both method bodies are empty, so these events have no effect here.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

/**
 * listview刷新加载状态回调
 * 
 */
class VoteRecordListViewListener implements IListviewListener {

	/**详情页对象*/
	final VoteRecordDetailsActivity voteActivity;
	
	
	VoteRecordListViewListener(	VoteRecordDetailsActivity voteActivity) {
		this.voteActivity=voteActivity;
	}
	
	@Override
	public void headViewUpdateContent() {
		
	}

	@Override
	public void bottomViewUpdateContent(AbsListView paramAbsListView,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		
	}

}
