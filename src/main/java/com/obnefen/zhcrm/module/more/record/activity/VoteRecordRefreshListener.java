/*
 * Handles the vote screen's refresh button. Clicks are ignored while isLoading is set. Otherwise
 * the button spins, the list scrolls to the top, and either the pending list or the full list is
 * emptied and reloaded, depending on listMode.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.jiaying.gdjxt.R;

import java.util.ArrayList;

/**
 *  单击刷新监听
 * 
 */
class VoteRecordRefreshListener implements View.OnClickListener {
	
	/**详情页对象*/
	final VoteRecordDetailsActivity voteActivity;
	
	VoteRecordRefreshListener(	VoteRecordDetailsActivity voteActivity) {
		this.voteActivity=voteActivity;
	}
	
	/**
	 * isLoading is flipped after the load call. VoteRecordsCallback clears it on success and on
	 * failure, which lets the next click through.
	 */
	@Override
	public void onClick(View arg0) {
		// 判断是否处于加载中
		if (voteActivity.isLoading)
			return;
		// 动画
		voteActivity.refreshAnimation = AnimationUtils.loadAnimation(voteActivity, R.anim.refresh);
		// 启动动画
		arg0.startAnimation(voteActivity.refreshAnimation);
		// 列表置顶
		voteActivity.lv_voteRecords.setSelection(0);
		// 列表复位
		if (voteActivity.listMode) {
			voteActivity.pendingRecords  = new ArrayList<>();
			voteActivity.loadPendingRecords();
		} else {
			voteActivity.records = new ArrayList<>();
			voteActivity.loadRecords();
		}
		// 切换标识
		voteActivity.isLoading = !voteActivity.isLoading;
	}
}
