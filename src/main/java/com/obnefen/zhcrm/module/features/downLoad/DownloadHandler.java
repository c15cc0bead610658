/*
 * Updates DownloadAttachmentActivity on the main thread from message codes: 9 polls JYApplication
 * for the item's progress and 10 means failure; other codes are ignored.
 */
package com.obnefen.zhcrm.module.features.downLoad;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.utils.CommonUtils;

class DownloadHandler extends Handler {
	final DownloadAttachmentActivity activity;

	DownloadHandler(DownloadAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 9) {
			int p = JYApplication.getInstance().getDownloadProgress(
					activity.downloadBean.getId());
			// -1 from the application means the download is no longer tracked, so it is shown as
			// failed and polling stops.
			if (p == -1) {
				CommonUtils.showInfoMessage(activity.downloadBean.getFileName() + "下载失败！");
				activity.showDownloadProgress(false);
				activity.updateProgress(0);
				activity.stopTimer();
			} else {
				activity.updateProgress(p);
				// At 100 the download counts as complete: the button switches to open, the file
				// opens and polling stops.
				if (p == 100) {
					activity.bt_dl.setText(R.string.String_file_open_by_system);
					activity.showDownloadProgress(false);
					activity.downloadFinished = true;
					String fileName = TextUtils.isEmpty(activity.downloadBean.getSavedName()) ? activity.downloadBean.getFileName() : activity.downloadBean.getSavedName() + "."
							+ activity.downloadBean.getExtension();
					activity.openFileByName(activity.downloadBean.getFileType(),
							fileName);
					activity.stopTimer();
				}
			}
		} else if (msg.what == 10) {
			CommonUtils.showInfoMessage(activity.downloadBean.getFileName() + "下载失败！");
			activity.showDownloadProgress(false);
			activity.updateProgress(0);
			activity.stopTimer();
		}
	}
}
