package com.obnefen.zhcrm.module.more.systemconfig;

import android.view.View;

import java.util.Date;

/**
 * Shows and saves only the picked stop time; refresh 0 and isWarn -1 keep the other fields as they
 * are.
 */
class DateSetListener implements View.OnClickListener {
	private final TrackSettingActivity activity;

	DateSetListener(TrackSettingActivity trackSettingActivity) {
		activity = trackSettingActivity;
	}

	@Override
	public void onClick(View v) {
		// Typed picker input is committed before the date is read; the dialog is then closed.
		activity.dateDialog.commitInput();
		Date date = activity.dateDialog.getDate();
		activity.dateDialog.dismiss();
		System.out.println("hour = " + date.getHours() + ", minutes = " + date.getMinutes());
		activity.tv_close_time.setText(activity.formatTime(date.getHours(), date.getMinutes()));
		activity.saveSettings(new int[] { date.getHours(), date.getMinutes() }, 0, -1);
	}
}
