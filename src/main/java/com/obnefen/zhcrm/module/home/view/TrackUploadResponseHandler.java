/*
 * After a successful track upload, records the new tracking state in preferences and on
 * TrackView's button, then stops location updates.
 */
package com.obnefen.zhcrm.module.home.view;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.Calendar;

class TrackUploadResponseHandler extends BaseNetListener {

	final TrackView trackView;
	final boolean startUpload;

	TrackUploadResponseHandler(TrackView trackView, boolean startUpload) {
		this.trackView = trackView;
		this.startUpload = startUpload;
	}

	@Override
	public void onSuccess(HttpResponse2 resp2) {
		if (startUpload) {
			PrefStore.saveTrackStatus(true);
			// A start also saves today's day of month, for example 15 on the 15th.
			PrefStore.saveTrackDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			trackView.trackButton.setSelected(true);
			trackView.trackButton.setText("关闭轨迹记录");

		} else {
			PrefStore.saveTrackStatus(false);
			trackView.trackButton.setSelected(false);
			trackView.trackButton.setText("开启轨迹记录");
		}
		// Location stops after either kind of upload. onAttachedToWindow or the next start request
		// creates a new client.
		trackView.stopLocation();
	}
}
