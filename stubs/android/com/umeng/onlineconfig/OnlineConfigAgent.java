// Stand-in for the Umeng online config SDK's OnlineConfigAgent: values come from the System properties zhcrm.onlineconfig.<key>.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
	private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

	private OnlineConfigAgent() {
	}

	public static OnlineConfigAgent getInstance() {
		return INSTANCE;
	}

	/** The values are read when asked for; nothing to fetch. */
	public void updateOnlineConfig(Context context) {
	}

	/** The System property zhcrm.onlineconfig.&lt;key&gt;, or "" when it is not set. */
	public String getConfigParams(Context context, String key) {
		return System.getProperty("zhcrm.onlineconfig." + key, "");
	}
}
