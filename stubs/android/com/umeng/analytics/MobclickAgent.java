// Stand-in for the Umeng analytics SDK's MobclickAgent: analytics calls do nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}

	/** Online config values come from System properties (see OnlineConfigAgent); nothing to fetch. */
	public static void updateOnlineConfig(Context context) {
	}
}
