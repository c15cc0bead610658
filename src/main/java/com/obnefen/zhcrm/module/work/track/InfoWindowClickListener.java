/*
 * Hides the map's info window whenever it is tapped, by calling hideInfoWindow on the owning
 * activity's map.
 */
package com.obnefen.zhcrm.module.work.track;

import com.baidu.mapapi.map.InfoWindow;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
	final MapTrackActivity	activity;

	InfoWindowClickListener(MapTrackActivity mapTrackActivity)
	{
		activity = mapTrackActivity;
	}

	@Override
	public void onInfoWindowClick()
	{
		activity.baiduMap.hideInfoWindow();
	}
}
