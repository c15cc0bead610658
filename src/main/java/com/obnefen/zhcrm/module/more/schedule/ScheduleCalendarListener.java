/*
 * Reacts to paging and taps on ScheduleManageActivity's calendar. A page change into a new month
 * reloads that month without touching viewMode, while a tapped day forces expanded mode and
 * reloads its month. Both paths send execDate as year-month-day and timeStr as year-month, update
 * lastMonthKey and the year-month title, and pass a load mode that tells ScheduleListCallback how
 * to redraw.
 */
package com.obnefen.zhcrm.module.more.schedule;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.work.track.view.CalendarListener;
import com.obnefen.zhcrm.module.work.track.view.model.CalendarDate;

class ScheduleCalendarListener implements CalendarListener {
    final ScheduleManageActivity activity;

    ScheduleCalendarListener(ScheduleManageActivity a) {
        activity = a;
    }

    @Override
    public void onDateChanged(CalendarDate calendarDate) {
        // skipNextChange is true in this branch, so the negation clears it; the one ignored
        // callback still updates lastMonthKey and the title below.
        if (activity.skipNextChange) {
            //刷新日历后的第一次回调忽略
            activity.skipNextChange = !activity.skipNextChange;
        } else if (activity.lastMonthKey != null && !activity.lastMonthKey.equals(calendarDate.getMonthKey() + "")) {
            // Reached only when a month is already recorded and the new one differs; a null
            // lastMonthKey, as after an INIT_VIEW load, means this change only records the month.
            List<NameValuePair> values = new ArrayList<NameValuePair>();
            values.add(new BasicNameValuePair("execDate", calendarDate.year + "-" + calendarDate.getMonthString() + "-" + calendarDate.getDayString()));
            values.add(new BasicNameValuePair("timeStr", calendarDate.year + "-" + calendarDate.getMonthString()));
            activity.selectedDay = calendarDate;
            activity.requestSchedules(ApiUrls.schedule_list, values, ScheduleLoadMode.NONE);
        }
        activity.lastMonthKey = calendarDate.getMonthKey() + "";
        activity.tv_date.setText(calendarDate.year + "\u5e74" + calendarDate.month + "\u6708");
    }

    @Override
    public void onDateClicked(CalendarDate calendarDate) {
        activity.selectedDate = calendarDate;
        activity.btnChange.setImageResource(R.drawable.icon_arrow_down);
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("execDate", calendarDate.year + "-" + calendarDate.getMonthString() + "-" + calendarDate.getDayString()));
        values.add(new BasicNameValuePair("timeStr", calendarDate.year + "-" + calendarDate.getMonthString()));
        activity.viewMode = 101; // MODE_EXPAND
        activity.lastMonthKey = calendarDate.getMonthKey() + "";
        activity.tv_date.setText(calendarDate.year + "\u5e74" + calendarDate.month + "\u6708");
        activity.requestSchedules(ApiUrls.schedule_list, values, ScheduleLoadMode.CLICK_VIEW);
    }

    @Override
    public void onCellSizeChanged(int cellSize) {

    }
}
