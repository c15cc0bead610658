package com.obnefen.zhcrm.module.features.downLoad;

import java.util.TimerTask;

/**
 * Runs on the timer thread and only posts message 9, so the progress is read and shown on the
 * handler's thread.
 */
class ProgressTimerTask extends TimerTask {
	final DownloadAttachmentActivity activity;

	ProgressTimerTask(DownloadAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(9).sendToTarget();
	}
}
