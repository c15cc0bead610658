/*
 * Toggles the track screen between the map and calendar-only views on a tap. The map panel's
 * current visibility serves as the state. Each branch keeps showMode, the arrow icon, the calendar
 * mark mode and the map visibility in step.
 */
package com.obnefen.zhcrm.module.work.track;

import android.view.View;

import com.jiaying.gdjxt.R;

class MapTrackToggleListener implements View.OnClickListener {
	final MapTrackActivity	activity;

	MapTrackToggleListener(MapTrackActivity mapTrackActivity)
	{
		activity = mapTrackActivity;
	}

	@Override
	public void onClick(View view)
	{
		// Visible means map mode, so this tap hides the map and switches to mode 102.
		if (activity.linear_mapView.getVisibility() == View.VISIBLE)
		{
			activity.linear_mapView.setVisibility(View.GONE);
			activity.btnChange.setImageResource(R.drawable.icon_arrow_up);
			activity.showMode = 102;
			activity.calendarHelper.refreshMarks(0, activity.dateList, activity.dateMarker.getCurrentIndex());
		}
		else
		{
			activity.showMode = 101;
			activity.btnChange.setImageResource(R.drawable.icon_arrow_down);
			activity.calendarHelper.refreshMarks(1, activity.dateList, activity.dateMarker.getCurrentIndex());
			activity.showTrack(1);
		}
	}
}
