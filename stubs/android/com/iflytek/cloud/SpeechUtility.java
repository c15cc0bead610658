// Stand-in for the iFlytek MSC SDK's SpeechUtility (no speech service is set up).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	private SpeechUtility() {
	}

	/** Creates the one instance; the params (appid) are not checked by anything. */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}
}
