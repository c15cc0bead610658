/*
 * Opens a one-item dialog titled with the record's serial whose only option copies that serial,
 * handled by CopyNumberListener.
 */
package com.obnefen.zhcrm.module.more.phone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.obnefen.zhcrm.bean.CampaignSummary;
import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 记录菜单点击监听
 */
class RecordMenuClickListener implements View.OnClickListener {

	CampaignSummary record;

	final DialActivity activity;

	public RecordMenuClickListener(DialActivity activity, CampaignSummary record) {
		this.activity = activity;
		this.record = record;
	}

	@Override
	public void onClick(View v) {
		// A null record makes the tap do nothing.
		if (null != record) {
			String[] options = new String[1];
			options[0] = "复制号码至剪贴板";
			DialogInterface.OnClickListener listener = new CopyNumberListener(this);
			AlertDialog dialog = CommonUtils
					.createListDialog(activity,
							record.getSerial(), options, listener).create();
			dialog.show();
		}
	}
}
