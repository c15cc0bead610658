/*
 * Updates the record list in FaxRecordDetailsActivity from messages. Code 101 hands new data to
 * recordAdapter, 102 marks the last page and hides the bottom refresh, and 103 only refreshes the
 * time. Each of these sets loading state 2, and other codes are ignored.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 处理消息，更新列表视图
 * 
 */
class FaxHandler extends Handler
{
	final FaxRecordDetailsActivity activity;

	FaxHandler(FaxRecordDetailsActivity activity)
	{
		this.activity = activity;
	}
		
			//刷新界面数据
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 101: {
						// msg.obj must be a List; the raw cast fails on anything else.
						List list = (List) msg.obj;//取出数据
						activity.recordAdapter.setData(list);
						activity.lv_record.setUpdateTime(); //刷新下拉刷新控件显示时间
						activity.lv_record.setLoading(2); //修改标识位
						break;
					}
					case 102: {//加载最后一条提示
						activity.lv_record.setLastLoading(true);
						activity.lv_record.setLoading(2); //修改标识位
						activity.lv_record.setBottomRefresh(false); //隐藏下拉刷新控件
						break;
					}
					case 103: {
						activity.lv_record.setUpdateTime(); //刷新下拉刷新控件显示时间
						activity.lv_record.setLoading(2); //修改标识位
						break;
					}
					default:
						break;
				}
			}

}
