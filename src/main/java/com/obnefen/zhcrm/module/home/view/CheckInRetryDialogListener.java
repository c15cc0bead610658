/*
 * Dialog button handler that closes the dialog when one is given, then restarts the check-in
 * through CheckInView.startCheckIn.
 */
package com.obnefen.zhcrm.module.home.view;

import android.content.DialogInterface;

class CheckInRetryDialogListener implements DialogInterface.OnClickListener {

	final CheckInView checkInView;

	CheckInRetryDialogListener(CheckInView checkInView) {
		this.checkInView = checkInView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		checkInView.startCheckIn();
	}
}
