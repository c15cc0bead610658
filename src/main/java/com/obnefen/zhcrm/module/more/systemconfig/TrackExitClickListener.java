/*
 * Installed as the title's back action only when requestCode is 1. It returns result code 1 with
 * no data, finishes the screen and plays the exit transition, as onKeyDown does for the back key.
 */
package com.obnefen.zhcrm.module.more.systemconfig;

import android.view.View;

import com.jiaying.gdjxt.R;

class TrackExitClickListener implements View.OnClickListener {
	private final TrackSettingActivity activity;

	TrackExitClickListener(TrackSettingActivity trackSettingActivity) {
		activity = trackSettingActivity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(1, null);
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}
}
