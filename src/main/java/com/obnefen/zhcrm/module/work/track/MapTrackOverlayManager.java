/*
 * Lets the map's overlay helper draw whatever option list the activity holds at the moment, read
 * fresh on each getOverlayOptions call. Every marker tap returns false, so none is consumed here.
 */
package com.obnefen.zhcrm.module.work.track;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

class MapTrackOverlayManager extends OverlayManager
{
	final MapTrackActivity activity;

	MapTrackOverlayManager(MapTrackActivity mapTrackActivity, BaiduMap baidumap)
	{
		super(baidumap);
		activity = mapTrackActivity;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions()
	{
		return activity.overlayOptions;
	}

	@Override
	public final boolean onMarkerClick(Marker marker)
	{
		return false;
	}
}
