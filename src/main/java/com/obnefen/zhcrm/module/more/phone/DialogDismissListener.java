/*
 * Closes the clicked dialog and takes no other action, for use as the dialog's cancel button.
 */
package com.obnefen.zhcrm.module.more.phone;

import android.content.DialogInterface;

/**
 * 对话框取消监听
 */
class DialogDismissListener implements DialogInterface.OnClickListener {

	final DialActivity activity;

	DialogDismissListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
