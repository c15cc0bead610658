/*
 * Listens to scrolling on lv_record in RecordActivity. Reaching the end asks recordAdapter for the
 * next page with load(false). A head refresh reloads with load(true).
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

/**
 * listview滚动事件
 *
 */
class RecordListViewListener implements IListviewListener
{
	final RecordActivity activity;
			
	RecordListViewListener(RecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// Fires when first plus visible equals total, for example 5 plus 15 equals 20, except at a
		// total of exactly 2. Fast scroll is turned on above 100 items.
		if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 2){//计算最后一条可见的item
			if(totalItemCount >100){
				activity.lv_record.setFastScrollEnabled(true);
			}
			activity.lv_record.setLoading(1);
			activity.recordAdapter.load(false);
		} 
	}

	@Override
	public void headViewUpdateContent()
	{
		//自动上拉刷新
		if(!activity.lv_record.isBottomRefresh()){
			activity.lv_record.setBottomRefresh(true);
		}
		// A head refresh always turns fast scroll off before reloading.
		activity.lv_record.setFastScrollEnabled(false);
		activity.recordAdapter.load(true);
	}
}
