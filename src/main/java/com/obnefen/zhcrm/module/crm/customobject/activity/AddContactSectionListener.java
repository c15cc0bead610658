package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The "新增联系人" header: adds one more contact group under it.
 */
class AddContactSectionListener implements View.OnClickListener {
	final AddObjectActivity activity;
	final LinearLayout group;

	AddContactSectionListener(AddObjectActivity activity, LinearLayout group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		activity.addContactGroup(group, false);
	}
}
