/*
 * Receives Baidu location fixes for TrackView and stores each usable fix in its latitude,
 * longitude and address fields. It then triggers whichever upload a pending request is waiting
 * for.
 */
package com.obnefen.zhcrm.module.home.view;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obnefen.zhcrm.api.Logger;

class TrackLocationListener implements BDLocationListener {

	final TrackView trackView;

	TrackLocationListener(TrackView trackView) {
		this.trackView = trackView;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A fix is skipped when it is null or when either coordinate equals Double.MIN_VALUE.
		if (location != null && location.getLatitude() != Double.MIN_VALUE
				&& location.getLongitude() != Double.MIN_VALUE) {
			trackView.latitude = location.getLatitude();
			trackView.longitude = location.getLongitude();
			trackView.address = location.getAddrStr();
			Logger.log("---baidu, latitude  = " + trackView.latitude + ", longitude = " + trackView.longitude + ", address = " + trackView.address);
			// uploadTrack resets pendingAction to -1, so only the first usable fix after a request
			// uploads; later fixes only refresh the stored position.
			if (trackView.pendingAction == 1) {
				trackView.uploadTrack(true);
			} else if (trackView.pendingAction == 2) {
				trackView.uploadTrack(false);
			}
		}
	}
}
