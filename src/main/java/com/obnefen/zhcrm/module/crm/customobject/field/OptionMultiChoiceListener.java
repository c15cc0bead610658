package com.obnefen.zhcrm.module.crm.customobject.field;

import android.content.DialogInterface;

/**
 * Ticking an option in the multi-choice dialog marks it chosen (count 1), unticking clears it.
 */
class OptionMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final SelectItem item;

	OptionMultiChoiceListener(SelectItem item) {
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		item.options.get(which).setCount(isChecked ? 1 : 0);
	}
}
