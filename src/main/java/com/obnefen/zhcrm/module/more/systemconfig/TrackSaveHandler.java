/*
 * Completes a save started by saveSettingsDetail and receives the same arguments to learn which
 * settings the caller changed: times not null, refresh or uploadTime above 0, isWarn above -1. On
 * success it writes only those settings to PrefStore. On failure it resets their views to the
 * stored values.
 */
package com.obnefen.zhcrm.module.more.systemconfig;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.preference.PrefStore;

class TrackSaveHandler extends BaseNetListener {
	private final TrackSettingActivity activity;
	private final int[] timeValues;
	private final int refreshValue, uploadValue, warnValue;

	TrackSaveHandler(TrackSettingActivity trackSettingActivity, int[] times, int refresh, int uploadTime, int isWarn) {
		activity = trackSettingActivity;
		timeValues = times;
		refreshValue = refresh;
		
		uploadValue = uploadTime;
		
		warnValue = isWarn;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		if (timeValues != null) {
			PrefStore.saveTrackTime(timeValues[0], timeValues[1]);
		}
		if (refreshValue > 0) {
			// Stores the index, not the value; the caller set it on the activity before the
			// request.
			PrefStore.saveTrackTimeIndex(activity.timeIndex);
		}
		if(uploadValue > 0){
			PrefStore.saveTrackUploadIndex(activity.uploadIndex);
		}
		if (warnValue > -1) {
			PrefStore.saveTrackOpen(warnValue == 1);
		}
	}

	@Override
	public void onFailure(Throwable error, String errStr) {
		super.onFailure(error, errStr);
		if (timeValues != null) {
			int[] times = PrefStore.getTrackTime();
			activity.tv_close_time.setText(activity.formatTime(times[0], times[1]));
		}
		if (refreshValue > 0) {
			activity.timeIndex = PrefStore.getTrackTimeIndex();
			activity.tv_times.setText(activity.timeTexts[activity.timeIndex]);
		}
		
		if(uploadValue > 0){
			activity.uploadIndex = PrefStore.getTrackUploadIndex();
			activity.tv_upload_time.setText(activity.uploadTexts[activity.uploadIndex]);
		}
		
		if (warnValue > -1) {
			// The switch was flipped before the request, so the opposite of warnValue restores it:
			// warnValue 1 gives enabled false and the closed icon.
			activity.enabled = warnValue == 0;
			activity.ib_switch.setImageResource((activity.enabled) ? R.drawable.btn_set_open
					: R.drawable.btn_set_close);
		}
	}
}
