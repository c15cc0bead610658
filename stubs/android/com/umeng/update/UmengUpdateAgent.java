// Stand-in for the Umeng update SDK's UmengUpdateAgent: no update is ever available.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Every check answers "no update" (status 1, no response) to the update listener on the main
 * looper; so no update dialog is shown and the dialog listener is never called.
 */
public class UmengUpdateAgent {
	static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;

	private UmengUpdateAgent() {
	}

	/** Whether to fetch the update settings online; there are none to fetch. */
	public static void setUpdateCheckConfig(boolean check) {
	}

	/** Whether to check only on wifi; the check needs no network. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Kept for the update dialog, which never shows since no update is offered. */
	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	/** Whether the user chose to ignore this update; there is none to ignore. */
	public static boolean isIgnore(Context context, UpdateResponse response) {
		return false;
	}

	private static void check() {
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(STATUS_NO_UPDATE, null);
			}
		});
	}
}
