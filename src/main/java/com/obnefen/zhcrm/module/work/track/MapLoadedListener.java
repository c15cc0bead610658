/*
 * When the map finishes loading, fits the camera to the overlay bounds and then draws the
 * activity's overlays onto the map.
 */
package com.obnefen.zhcrm.module.work.track;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
	final MapTrackActivity	activity;

	MapLoadedListener(MapTrackActivity mapTrackActivity)
	{
		activity = mapTrackActivity;
	}

	@Override
	public void onMapLoaded()
	{
		activity.overlayManager.zoomToSpan();
		activity.overlayManager.addToMap();
	}
}
