/*
 * Forwards a tap on the today button to ScheduleManageActivity.backToToday, which reloads the
 * current month in expanded mode.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.view.View;

class TodayClickListener implements View.OnClickListener {
    final ScheduleManageActivity activity;

    TodayClickListener(ScheduleManageActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.backToToday();
    }
}
