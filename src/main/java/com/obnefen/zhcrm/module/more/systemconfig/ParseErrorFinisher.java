/*
 * TrackQueryHandler posts this with a 500 ms delay when the reply's JSON cannot be read; it closes
 * the settings screen with the same transition.
 */
package com.obnefen.zhcrm.module.more.systemconfig;

import com.jiaying.gdjxt.R;

class ParseErrorFinisher implements Runnable {
	private final TrackQueryHandler queryHandler;

	ParseErrorFinisher(TrackQueryHandler trackQueryHandler) {
		queryHandler = trackQueryHandler;
	}

	@Override
	public void run() {
		queryHandler.activity.finish();
		queryHandler.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}
}
