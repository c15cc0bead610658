/*
 * Updates RecordListActivity's record list from handler messages. Messages 5 and 6 show a loaded
 * list, 101 marks the last page and turns bottom refresh off, and 102 only stamps the update time
 * and ends loading.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.bean.CountInfo;

import java.util.List;

class RecordListHandler extends Handler {
	final RecordListActivity activity;

	RecordListHandler(RecordListActivity activity) {
		this.activity = activity;
	}

	private void showRecords(List records) {
		// An empty result gets one blank CountInfo added to the passed list, so a row still shows,
		// and the list is disabled so that row cannot be used.
		if (records.size() == 0) {
			//增加一条记录
			records.add(new CountInfo());
			this.activity.lv_record.setEnabled(false);
		} else {
			this.activity.lv_record.setEnabled(true);
		}
		this.activity.recordAdapter.refreshList(records);
		this.activity.lv_record.setUpdateTime();
		this.activity.lv_record.setLoading(2);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 5:
			case 6:
				showRecords((List) msg.obj);
				break;
			case 101:
				this.activity.lv_record.setLastLoading(true);
				this.activity.lv_record.setLoading(2);
				this.activity.lv_record.setBottomRefresh(false);
				break;
			case 102:
				this.activity.lv_record.setUpdateTime();
				this.activity.lv_record.setLoading(2);
				break;
		}
	}
}
