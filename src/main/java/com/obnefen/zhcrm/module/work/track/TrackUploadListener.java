package com.obnefen.zhcrm.module.work.track;

import android.content.Intent;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.Calendar;

/**
 * Reply to TrackActivity.uploadTrack. A start or sign point (isSign) turns tracking on for today
 * and greys the start button; an end point turns it off through the "ACTION_STOP_TRACK" broadcast.
 */
class TrackUploadListener extends BaseNetListener {
	final TrackActivity activity;
	final boolean isSign;

	TrackUploadListener(TrackActivity trackActivity, boolean isSign) {
		activity = trackActivity;
		this.isSign = isSign;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		if (isSign) {
			PrefStore.saveTrackStatus(true);
			PrefStore.saveTrackDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			activity.btn_start.setBackgroundResource(R.drawable.btn_bg_grey);
			activity.btn_start.setTextColor(activity.getResources().getColor(R.color.color_3));
			activity.btn_start.setClickable(false);
			activity.btn_stop.setBackgroundResource(R.drawable.btn_bg_red_seletor);
			activity.btn_stop.setTextColor(activity.getResources().getColor(R.color.white));
			activity.btn_stop.setClickable(true);
			CommonUtils.showSafeToast(activity, "签到成功");
		} else {
			PrefStore.saveTrackStatus(false);
			activity.stopLocation();
			activity.sendLocalBroadcast(new Intent("ACTION_STOP_TRACK"));
		}
	}
}
