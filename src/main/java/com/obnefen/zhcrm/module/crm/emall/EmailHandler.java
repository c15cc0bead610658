/*
 * Turns message codes from EmailListActivity's loading work into updates of its list view: every
 * branch ends the loading state with setLoading(2), and only the default branch pushes
 * activity.items into the adapter.
 */
package com.obnefen.zhcrm.module.crm.emall;

import android.os.Handler;
import android.os.Message;

/**
 * 1 shows the loaded rows, 101 marks the last page, 102 only ends the loading state.
 */
class EmailHandler extends Handler {
	final EmailListActivity activity;

	EmailHandler(EmailListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 101:
			activity.lv_record.setLastLoading(true);
			activity.lv_record.setLoading(2);
			activity.lv_record.setBottomRefresh(false);
			break;
		case 102:
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			break;
		// Codes other than 101 and 102 all land here.
		default:
			activity.adapter.refreshList(activity.items);
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			break;
		}
	}
}
