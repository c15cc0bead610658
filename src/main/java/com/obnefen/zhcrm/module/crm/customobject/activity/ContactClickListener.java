package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * A contact group's header: removes that contact group, so it is not sent.
 */
class ContactClickListener implements View.OnClickListener {
	final AddObjectActivity activity;
	final LinearLayout group;
	final View addInfo;
	final String key;

	ContactClickListener(AddObjectActivity activity, LinearLayout group, View addInfo, String key) {
		this.activity = activity;
		this.group = group;
		this.addInfo = addInfo;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		group.removeView(addInfo);
		activity.groupMap.remove(key);
	}
}
