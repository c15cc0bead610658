package com.obnefen.zhcrm.net.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.api.Logger;

/**
 * Keeps the last known connectivity in static fields. isConnected stays false until the first
 * broadcast arrives.
 */
public class JYNetworkStateReceiver extends BroadcastReceiver {
	private static NetworkType networkInfo;
	private static BroadcastReceiver receiver;
	private static Boolean connected = false;
	/** Open register calls; the receiver stays registered until each one is unregistered. */
	private static int registrations = 0;

	/**
	 * One shared instance, so register and unregister act on the same object.
	 */
	public static BroadcastReceiver getReceiver() {
		if (null == receiver) {
			receiver = new JYNetworkStateReceiver();
		}
		return receiver;
	}

	/**
	 * Registered once on the application context so it is not tied to an activity. It listens for
	 * both the system action and the app's own action.
	 */
	public static void register(final Context context) {
		if (registrations++ > 0) {
			return;
		}
		final IntentFilter filter = new IntentFilter();
		filter.addAction("jy.android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		final Context app = context.getApplicationContext();

		app.registerReceiver(getReceiver(), filter);
	}

	/**
	 * Only the last unregister removes the receiver. Unregistering a receiver that is not
	 * registered throws, and that is only logged.
	 */
	public static void unregister(final Context context) {
		if (registrations > 0 && --registrations == 0 && null != receiver) {
			try {
				final Context app = context.getApplicationContext();

				app.unregisterReceiver(receiver);
			} catch (final Exception e) {
				Logger.warn("JYNetworkStateReceiver", e.getMessage());
			}
		}
	}

	public static Boolean isConnected() {
		return connected;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Whichever instance receives last becomes the one unregister removes.
		receiver = this;
		if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) ||
			intent.getAction().equalsIgnoreCase("jy.android.net.conn.CONNECTIVITY_CHANGE")) {
			Logger.info("JYNetworkStateReceiver", "网络状态改变.");
			// Checks against currentActivity, which may also show a toast.
			boolean success = NetworkUtils
				.checkNetworkOrToast(JYApplication.getInstance().currentActivity);
			if (!success) {
				Logger.info("JYNetworkStateReceiver", "没有网络连接.");
				connected = false;
			} else {
				Logger.info("JYNetworkStateReceiver", "网络连接成功.");
				networkInfo = NetworkUtils
					.getNetworkType(JYApplication.getInstance().currentActivity);
				connected = true;
			}
		}
	}
}
