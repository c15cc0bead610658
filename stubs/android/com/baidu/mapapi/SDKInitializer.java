// Stand-in for the Baidu map SDK's SDKInitializer (the map stand-in needs no start-up work).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private SDKInitializer() {
	}

	/** The stand-in map, location and search classes need nothing set up. */
	public static void initialize(Context context) {
	}
}
