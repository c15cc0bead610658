/*
 * Finds the location record under a tapped marker and opens its info window. It returns false in
 * every case, so the tap is never consumed.
 */
package com.obnefen.zhcrm.module.work.track;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.obnefen.zhcrm.bean.LocationRecord;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener
{
	final MapTrackActivity	activity;

	MarkerClickListener(MapTrackActivity mapTrackActivity)
	{
		activity = mapTrackActivity;
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		if (activity.trackRecords == null || activity.trackRecords.size() == 0)
		{
			return false;
		}
		for (int i = 0; i < activity.trackRecords.size(); i++)
		{
			LocationRecord record = activity.trackRecords.get(i);
			if (record.getType() == 1 || record.getType() == 3 || record.getType() == 2)
			{
				// Matching uses exact double equality, x against latitude and y against longitude,
				// and only record types 1, 2 and 3 are checked. The first match wins.
				if (record.getX() == marker.getPosition().latitude && record.getY() == marker.getPosition().longitude)
				{
					activity.showInfoWindow(marker.getPosition(), record);
					return false;
				}
			}
		}

		return false;
	}
}
