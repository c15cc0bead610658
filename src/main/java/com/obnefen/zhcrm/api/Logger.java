package com.obnefen.zhcrm.api;

import android.util.Log;

/**
 * App log. Writes to android.util.Log while enabled; the one-argument forms use the app tag.
 */
public class Logger {

	private static final String TAG = "zhcrm";

	/** Switches all logging on or off (a long press in help toggles it). */
	public static boolean enabled = false;

	/** Switch for track logging, toggled together with enabled. */
	public static boolean trackLogEnabled = false;

	public static void log(String msg) {
		d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void i(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (enabled) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (enabled) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}
}
