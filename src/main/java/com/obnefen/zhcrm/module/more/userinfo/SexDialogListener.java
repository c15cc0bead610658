/*
 * Writes the chosen sex into tv_sex as both label and Integer tag, which saveUserInfo reads.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import android.content.DialogInterface;

class SexDialogListener implements DialogInterface.OnClickListener {
	final SexClickListener sexClickListener;

	SexDialogListener(SexClickListener sexClickListener) {
		this.sexClickListener = sexClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Index and tag are reversed: item 0 (男) stores 1 and item 1 (女) stores 0, matching the 1
		// 男 0 女 coding used elsewhere.
		case 0:
			sexClickListener.activity.tv_sex.setText("男");
			sexClickListener.activity.tv_sex.setTag(1);
			break;
		case 1:
			sexClickListener.activity.tv_sex.setText("女");
			sexClickListener.activity.tv_sex.setTag(0);
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
