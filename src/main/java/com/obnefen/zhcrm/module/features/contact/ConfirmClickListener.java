package com.obnefen.zhcrm.module.features.contact;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.bean.ContactBean;

import java.util.ArrayList;

/**
 * The title's "确定": hands the chosen contacts back with result code 1, together with the form
 * field index ("itemIndex") the picker was opened for.
 */
class ConfirmClickListener implements View.OnClickListener {
	final ContactManagerActivity activity;

	ConfirmClickListener(ContactManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("selectContacts", new ArrayList<ContactBean>(activity.chooseUserFragment.getSelectedUsers()));
		data.putExtra("itemIndex", activity.getIntent().getIntExtra("itemIndex", -1));
		activity.setResult(1, data);
		activity.finish();
	}
}
