package com.obnefen.zhcrm.utils;

import android.os.Looper;
import android.view.View;

/**
 * Quits the looper that a worker thread prepared for a toast once the toast's view leaves the
 * window, so the thread's Looper.loop() returns and its work goes on.
 */
final class LooperQuitListener implements View.OnAttachStateChangeListener {

	final Looper looper;

	LooperQuitListener(Looper looper) {
		this.looper = looper;
	}

	@Override
	public void onViewAttachedToWindow(View view) {
	}

	@Override
	public void onViewDetachedFromWindow(View view) {
		looper.quit();
	}
}
