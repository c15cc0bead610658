package com.obnefen.zhcrm.module.work.track;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps TrackActivity's position up to date; while a start or sign waits for a fix
 * (locateState 1) the first valid fix is uploaded as a sign point.
 */
class TrackLocationListener implements BDLocationListener {
	final TrackActivity activity;

	TrackLocationListener(TrackActivity trackActivity) {
		activity = trackActivity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		activity.xIndex = location.getLatitude();
		activity.yIndex = location.getLongitude();
		activity.address = location.getAddrStr();
		if (activity.locateState == 1 && activity.hasLocation()) {
			activity.uploadTrack(true);
		}
	}
}
