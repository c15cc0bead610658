package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.TextView;

/**
 * The title's right button, chosen by its label: "编辑" enters edit mode, "确定"/"保存" submits. A new
 * customer goes with its contacts and chance in one request; other forms send their values flat.
 */
class SaveClickListener implements View.OnClickListener {
	final AddObjectActivity activity;

	SaveClickListener(AddObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TextView button = (TextView) v;
		String label = button.getText().toString().trim();
		if ("编辑".equals(label)) {
			activity.titleFragment.setTitle("编辑信息");
			activity.enterEditMode();
			button.setText("保存");
		} else if ("确定".equals(label) || "保存".equals(label)) {
			if ("5".equals(activity.objectType) && activity.layoutBuilder.getMode() == 0) {
				activity.collectAndSubmit();
			} else {
				activity.submitForm();
			}
		}
	}
}
