/*
 * Handles the download button: once the activity's downloadFinished flag is set, it opens the
 * local copy, named savedName + "." + extension or the plain file name; otherwise it starts the
 * network check that leads to a download.
 */
package com.obnefen.zhcrm.module.features.downLoad;

import android.text.TextUtils;
import android.view.View;

class DownloadButtonClickListener implements View.OnClickListener {
	final DownloadAttachmentActivity activity;

	DownloadButtonClickListener(DownloadAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.downloadFinished) {
			activity.openFileByName(activity.downloadBean.getFileType(),
					TextUtils.isEmpty(activity.downloadBean.getSavedName()) ? activity.downloadBean.getFileName()
							: activity.downloadBean.getSavedName() + "."
									+ activity.downloadBean.getExtension());
		} else {
			activity.checkNetworkAndDownload();
		}
	}
}
