/*
 * Handles a successful track-list response. It parses the summary, the distance, the location
 * records and the marked dates into fields the activity shares with the other listeners. It then
 * updates the calendar and map according to the load type fixed at construction, so each request's
 * callback remembers which action started it. A JSON error stops processing at the failing step
 * and leaves any fields already set.
 */
package com.obnefen.zhcrm.module.work.track;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.obnefen.zhcrm.bean.LocationRecord;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class MapTrackDataCallback extends BaseNetListener
{
	final MapTrackActivity	activity;
	final LoadType	            loadType;

	MapTrackDataCallback(MapTrackActivity mapTrackActivity, LoadType loadType2)
	{
		activity = mapTrackActivity;
		loadType = loadType2;
	}

	@Override
	public final void onSuccess(HttpResponse2 response)
	{
		try
		{
			activity.parseTrackInfo(response.json);
			// The integer is divided by 1000 as a double, so 2500 becomes 2.5.
			activity.distance = response.json.getInt("distance") / 1000D;
			JSONArray jsonarray = response.json.getJSONArray("dateList");
			activity.trackRecords = LocationRecord.parseList(response.json);
			activity.dateList = new ArrayList<String>();
			for (int k = 0; k < jsonarray.length(); k++)
			{
				activity.dateList.add(jsonarray.getString(k));
			}
			activity.dateMarker.setMarks(activity.dateList);
			switch (loadType)
			{
				// First load: clearing the month key means the next calendar page change only
				// records the month and does not fetch again.
				case INIT_VIEW:
					activity.currentMonthKey = null;
					activity.calendarHelper.initMarks(1, activity.dateList, activity.dateMarker.getCurrentIndex());
					activity.setMapState(100);
					activity.showTrack(0);
					break;

				// Tapped day: mode 102 is set when the map panel is hidden, so only the marks are
				// redrawn in mode 0 and the map stays gone. Otherwise the map and the day's track
				// are shown.
				case CLICK_VIEW:
					if (activity.showMode == 102)
					{
						activity.calendarHelper.refreshMarks(0, activity.dateList, activity.dateMarker.getCurrentIndex());
						activity.linear_mapView.setVisibility(View.GONE);
					}
					else
					{
						activity.calendarHelper.refreshMarks(1, activity.dateList, activity.dateMarker.getCurrentIndex());
						activity.setMapState(101);
						activity.showTrack(1);
					}
					break;

				// Month paging: the records are dropped so no stale track remains. The marks are
				// redrawn only while the map is hidden.
				case NONE:
					activity.trackRecords.clear();
					if (activity.showMode == 102)
					{
						activity.calendarHelper.refreshMarks(0, activity.dateList, activity.dateMarker.getCurrentIndex());
					}
					break;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
