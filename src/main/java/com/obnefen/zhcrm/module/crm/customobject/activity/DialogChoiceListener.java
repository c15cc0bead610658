/*
 * Passes a dialog choice to ObjectDetailsActivity.handleDialogChoice, along with the operation and
 * option labels captured when the dialog was built. The activity then decides what the chosen
 * index means.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.DialogInterface;

class DialogChoiceListener implements DialogInterface.OnClickListener {
	final ObjectDetailsActivity activity;
	final String operation;
	final String[] options;

	DialogChoiceListener(ObjectDetailsActivity activity, String operation, String[] options) {
		this.activity = activity;
		this.operation = operation;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ObjectDetailsActivity.handleDialogChoice(activity, operation, options, dialog, which);
	}
}
