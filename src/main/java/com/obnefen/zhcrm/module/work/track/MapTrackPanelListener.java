/*
 * Switches the track screen between the map and calendar-only views on a vertical swipe. A true
 * flag redraws the marks in mode 1, shows the map and draws the track, leaving showMode unchanged.
 * A false flag sets mode 102, redraws the marks in mode 0 and hides the map.
 */
package com.obnefen.zhcrm.module.work.track;

import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.work.track.view.TouchStatusListener;

class MapTrackPanelListener implements TouchStatusListener {
	final MapTrackActivity	activity;

	MapTrackPanelListener(MapTrackActivity mapTrackActivity)
	{
		activity = mapTrackActivity;
	}

	@Override
	public void onVerticalSwipe(boolean flag)
	{
		if (flag)
		{
			activity.calendarHelper.refreshMarks(1, activity.dateList, activity.dateMarker.getCurrentIndex());
			activity.btnChange.setImageResource(R.drawable.icon_arrow_down);
			activity.linear_mapView.setVisibility(View.VISIBLE);
			activity.showTrack(1);
		}
		else
		{
			activity.showMode = 102;
			activity.calendarHelper.refreshMarks(0, activity.dateList, activity.dateMarker.getCurrentIndex());
			activity.btnChange.setImageResource(R.drawable.icon_arrow_up);
			activity.linear_mapView.setVisibility(View.GONE);
		}
	}
}
