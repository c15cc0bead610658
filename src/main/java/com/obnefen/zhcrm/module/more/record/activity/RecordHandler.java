/*
 * Updates RecordActivity from messages. Codes 1 to 6, 8 and 9 share one branch: it hands the list
 * to recordAdapter, shows either the content or an empty "无记录" placeholder, sets loading state 2,
 * cancels the dialog and clears isLoading. Code 101 marks the last page, and 102 shows the empty
 * placeholder without new data.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 处理消息，更新列表视图
 * 
 */
class RecordHandler extends Handler
{
	final RecordActivity activity;

		
	RecordHandler(RecordActivity activity){
		this.activity = activity;
	}
			@SuppressWarnings("unchecked")
			//刷新数据
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 3: {//刷新界面数据
						// There is no break here, so code 3 clears the divider and then runs the
						// shared branch below, which sets the divider height to 1.
						activity.lv_record.setDivider(null);
					}
					case 1:
					case 2:
					case 4:
					case 5:
					case 6:
					case 8:
					case 9: {
						activity.lv_record.setDividerHeight(1);
						List list = (List) msg.obj;//取出数据
						// The list must be non-null; an empty list shows the "无记录" placeholder
						// instead of the rows.
						if(list.size() == 0){
							activity.fl_loading.showEmpty("无记录");
						}else {
							activity.fl_loading.showContent();
						}
						activity.recordAdapter.setData(list);
						activity.lv_record.setUpdateTime(); //刷新下拉刷新控件显示时间
						activity.lv_record.setLoading(2); //修改标识位
						
						if(activity.loadingDialog != null) {
							activity.loadingDialog.cancel(); //销毁等待框
						}
						activity.isLoading = false;
						break;
					}
					case 101: {//加载最后一条提示
						activity.lv_record.setLastLoading(true);
						activity.lv_record.setLoading(2); //修改标识位
						activity.lv_record.setBottomRefresh(false); //隐藏下拉刷新控件
						break;
					}
					case 102:{
						// Shows the empty placeholder and ends loading without touching the
						// adapter's data.
						activity.fl_loading.showEmpty("无记录");
						activity.lv_record.setUpdateTime(); //刷新下拉刷新控件显示时间
						activity.lv_record.setLoading(2); //修改标识位
						if(activity.loadingDialog != null) {
							activity.loadingDialog.cancel(); //销毁等待框
						}
						activity.isLoading = false;
						break;
					}
					default:
						break;
				}
			}
	
}
