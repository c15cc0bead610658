package com.obnefen.zhcrm.module.crm.customobject.field;

import android.content.DialogInterface;

/**
 * Tapping an option in the single-choice dialog makes it the only chosen one and shows it.
 */
class OptionItemListener implements DialogInterface.OnClickListener {
	final SelectItem item;

	OptionItemListener(SelectItem item) {
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int i = 0; i < item.options.size(); i++) {
			item.options.get(i).setCount(i == which ? 1 : 0);
		}
		item.valueView.setText(item.buildValue(false));
		dialog.dismiss();
	}
}
