/*
 * Switches ScheduleManageActivity between expanded and collapsed layouts on a vertical swipe over
 * the calendar, updating viewMode, the arrow icon, the mark style passed to calendarHelper and the
 * list's visibility.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.work.track.view.TouchStatusListener;

class ScheduleExpandListener implements TouchStatusListener {
    final ScheduleManageActivity activity;

    ScheduleExpandListener(ScheduleManageActivity a) {
        activity = a;
    }

    @Override
    public void onVerticalSwipe(boolean outStatus) {
        // true expands: marks are redrawn with style 1 for the current page and the list fragment
        // is rebuilt. false collapses with style 0 and hides the list without touching the
        // fragment.
        if (outStatus == true) {
            activity.viewMode = 101; // MODE_EXPAND
            activity.btnChange.setImageResource(R.drawable.icon_arrow_down);
            activity.calendarHelper.refreshMarks(1, activity.dateTimeList, activity.pageListener.getCurrentIndex());
            activity.linear_list.setVisibility(View.VISIBLE);
            activity.showListFragment(1);
        } else {
            activity.viewMode = 102; // MODE_COLLAPSE
            activity.btnChange.setImageResource(R.drawable.icon_arrow_up);
            activity.calendarHelper.refreshMarks(0, activity.dateTimeList, activity.pageListener.getCurrentIndex());
            activity.linear_list.setVisibility(View.GONE);
        }
    }
}
