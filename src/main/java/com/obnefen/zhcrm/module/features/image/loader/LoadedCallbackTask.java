package com.obnefen.zhcrm.module.features.image.loader;

/**
 * Runs on the UI thread after a BitmapLoadThread finished and hands the bitmap to its callback.
 */
class LoadedCallbackTask implements Runnable {
	final BitmapLoadThread thread;

	LoadedCallbackTask(BitmapLoadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.listener.onBitmapLoaded(thread.target, thread.bitmap, thread.remotePath);
	}
}
