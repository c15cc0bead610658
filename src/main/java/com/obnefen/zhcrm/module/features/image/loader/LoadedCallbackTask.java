package com.obnefen.zhcrm.module.features.image.loader;

/**
 * Runs on the UI thread after a BitmapLoadThread finished and hands the bitmap to its callback, or
 * shows it in the view when display was given none, as a cached bitmap is.
 */
class LoadedCallbackTask implements Runnable {
	final BitmapLoadThread thread;

	LoadedCallbackTask(BitmapLoadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (thread.listener == null) {
			thread.target.setImageBitmap(thread.bitmap);
		} else {
			thread.listener.onBitmapLoaded(thread.target, thread.bitmap, thread.remotePath);
		}
	}
}
