// Stand-in for the Hanvon card-recognition cloud SDK's HWCloudManager: recognition yields no fields.
package com.hanvon;

import android.content.Context;

public class HWCloudManager {
	public HWCloudManager(Context context, String apiKey) {
	}

	/** The recognised card as JSON; the stand-in recognises nothing, so an empty object. */
	public String cardLanguage(String language, String imagePath) {
		return "{}";
	}
}
