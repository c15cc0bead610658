package com.obnefen.zhcrm.module.crm.customobject.field;

import android.content.DialogInterface;

/**
 * Confirming the multi-choice dialog shows the chosen option names.
 */
class OptionConfirmListener implements DialogInterface.OnClickListener {
	final SelectItem item;

	OptionConfirmListener(SelectItem item) {
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		item.valueView.setText(item.buildValue(false));
	}
}
