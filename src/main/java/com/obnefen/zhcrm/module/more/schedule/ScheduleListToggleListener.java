/*
 * Toggles the schedule list when the header is tapped, using the list's current visibility rather
 * than viewMode to pick the direction, and keeps the arrow icon, viewMode and calendar mark style
 * in step.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.view.View;

import com.jiaying.gdjxt.R;

class ScheduleListToggleListener implements View.OnClickListener {
    final ScheduleManageActivity activity;

    ScheduleListToggleListener(ScheduleManageActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.linear_list.getVisibility() == View.VISIBLE) {
            activity.linear_list.setVisibility(View.GONE);
            activity.btnChange.setImageResource(R.drawable.icon_arrow_up);
            activity.viewMode = 102; // MODE_COLLAPSE
            // Collapsing only hides the list; expanding rebuilds the fragment through
            // showListFragment, which also makes the list visible.
            activity.calendarHelper.refreshMarks(0, activity.dateTimeList, activity.pageListener.getCurrentIndex());
        } else {
            activity.btnChange.setImageResource(R.drawable.icon_arrow_down);
            activity.viewMode = 101; // MODE_EXPAND
            activity.calendarHelper.refreshMarks(1, activity.dateTimeList, activity.pageListener.getCurrentIndex());
            activity.showListFragment(1);
        }
    }
}
