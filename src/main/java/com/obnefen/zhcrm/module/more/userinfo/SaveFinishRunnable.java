package com.obnefen.zhcrm.module.more.userinfo;

import android.app.Activity;

/**
 * Closes the edit screen after a save with RESULT_OK, so the profile screen reloads.
 */
class SaveFinishRunnable implements Runnable {
	final SaveUserInfoCallback callback;

	SaveFinishRunnable(SaveUserInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.setResult(Activity.RESULT_OK);
		callback.activity.finish();
	}
}
