package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

/**
 * The "新增销售机会" header: picks the chance type, then shows the chance group.
 */
class AddContactClickListener implements View.OnClickListener {
	final AddObjectActivity activity;

	AddContactClickListener(AddObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.chooseChanceType();
	}
}
