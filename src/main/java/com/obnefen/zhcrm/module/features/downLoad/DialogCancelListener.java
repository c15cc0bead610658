package com.obnefen.zhcrm.module.features.downLoad;

import android.content.DialogInterface;

/**
 * Declines the mobile-data download: closes the dialog and puts the download button back.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
	final DownloadAttachmentActivity activity;

	DialogCancelListener(DownloadAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showDownloadProgress(false);
	}
}
