/*
 * Confirm action of the mobile-data dialog: it closes the dialog, then calls startDownload on the
 * activity.
 */
package com.obnefen.zhcrm.module.features.downLoad;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final DownloadAttachmentActivity activity;

	DownloadConfirmListener(DownloadAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startDownload();
	}
}
