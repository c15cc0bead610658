/*
 * Updates RecordDetailsActivity from messages. Codes 1 to 4 all hand new list data to
 * recordAdapter, set loading state 2, cancel the loading dialog and clear isLoading. Code 101
 * marks the last page, 102 ends loading without new data, and 7 swaps the progress bar for the
 * play button. Other codes are ignored.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 处理消息，更新列表视图
 * 
 */
class RecordDetailsHandler extends Handler
{
	final RecordDetailsActivity activity;
		
	RecordDetailsHandler(RecordDetailsActivity activity){
		this.activity = activity;
	}
			//刷新界面数据
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1: //刷新界面数据
					case 2:
					case 3:
					case 4: {
						
						// msg.obj must be a List for any of codes 1 to 4.
						List list = (List) msg.obj;//取出数据
						activity.recordAdapter.setData(list);
						activity.lv_record.setUpdateTime(); //刷新下拉刷新控件显示时间
						activity.lv_record.setLoading(2); //修改标识位
						
						// The dialog may never have been created, so it is cancelled only if
						// present.
						if(activity.loadingDialog != null) {
							activity.loadingDialog.cancel(); //销毁等待框
						}
						activity.isLoading = false;
						break;
					}
					case 101: {//加载最后一条提示
						// Unlike 102, this case leaves isLoading and the dialog untouched.
						activity.lv_record.setLastLoading(true);
						activity.lv_record.setLoading(2); //修改标识位
						activity.lv_record.setBottomRefresh(false); //隐藏下拉刷新控件
						break;
					}
					case 102:{
						activity.lv_record.setUpdateTime(); //刷新下拉刷新控件显示时间
						activity.lv_record.setLoading(2); //修改标识位
						if(activity.loadingDialog != null) {
							activity.loadingDialog.cancel(); //销毁等待框
						}
						activity.isLoading = false;
						break;
					}
					case 7:
						activity.hideView(activity.progressBar);
						activity.showView(activity.btn_play);
						break;
				}
			}
}
