/*
 * Reacts to the calendar. A tapped day fetches that day's track with CLICK_VIEW and puts the
 * screen into map mode 101. Paging to another month fetches with NONE, only to refresh the date
 * marks. Both paths store the month key and the header text on the activity, and the data callback
 * reads them when the response arrives.
 */
package com.obnefen.zhcrm.module.work.track;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.work.track.view.CalendarListener;
import com.obnefen.zhcrm.module.work.track.view.model.CalendarDate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class MapTrackDatePickListener implements CalendarListener
{
	final MapTrackActivity	activity;

	MapTrackDatePickListener(MapTrackActivity mapTrackActivity)
	{
		activity = mapTrackActivity;
	}

	@Override
	public void onCellSizeChanged(int i)
	{
	}

	@Override
	public void onDateClicked(CalendarDate calendar_date)
	{
		activity.selectedDate = calendar_date;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		activity.btnChange.setImageResource(R.drawable.icon_arrow_down);
		// The date goes out unpadded, so month 3 and day 7 are sent as 3 and 7 with no leading
		// zero.
		nameValuePairs.add(new BasicNameValuePair("goalDate", calendar_date.year + "-" + calendar_date.month + "-" + calendar_date.day));
		nameValuePairs.add(new BasicNameValuePair("goalUserId", activity.goalUserId));
		activity.showMode = 101;
		// The key is stored before the request, so an onDateChanged fired for the same month makes
		// no second fetch.
		activity.currentMonthKey = (new StringBuilder()).append(calendar_date.getMonthKey()).toString();
		activity.tv_date.setText((new StringBuilder()).append(calendar_date.year).append("\u5E74").append(calendar_date.month).append("\u6708").toString());
		activity.requestTrack(ApiUrls.TRACK_LIST_URL, nameValuePairs, LoadType.CLICK_VIEW);
	}

	@Override
	public void onDateChanged(CalendarDate calendar_date)
	{
		if (activity.skipDateChange)
		{
			// A pending skip is used up once: the flag flips back to false and no request is made.
			// The key and the header are still updated below.
			activity.skipDateChange = !activity.skipDateChange;
		}
		else
		{
			// No fetch happens when no month is stored yet (right after an INIT_VIEW load) or when
			// the month is unchanged; only the key and the header are updated.
			if (activity.currentMonthKey == null || activity.currentMonthKey.equals((new StringBuilder()).append(calendar_date.getMonthKey()).toString()))
			{
				activity.currentMonthKey = (new StringBuilder()).append(calendar_date.getMonthKey()).toString();
				activity.tv_date.setText((new StringBuilder()).append(calendar_date.year).append("\u5E74").append(calendar_date.month).append("\u6708").toString());
				return;
			}
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("goalDate", calendar_date.year + "-" + calendar_date.month + "-" + calendar_date.day));
			nameValuePairs.add(new BasicNameValuePair("goalUserId", activity.goalUserId));
			activity.requestTrack(ApiUrls.TRACK_LIST_URL, nameValuePairs, LoadType.NONE);
		}
		activity.currentMonthKey = (new StringBuilder()).append(calendar_date.getMonthKey()).toString();
		activity.tv_date.setText((new StringBuilder()).append(calendar_date.year).append("\u5E74").append(calendar_date.month).append("\u6708").toString());
	}
}
