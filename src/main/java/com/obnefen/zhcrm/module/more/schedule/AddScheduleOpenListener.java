/*
 * Opens AddScheduleActivity from ScheduleManageActivity with request code 1;
 * ScheduleManageActivity.onActivityResult checks that same code and RESULT_OK before reloading
 * today's schedules.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Intent;
import android.view.View;

class AddScheduleOpenListener implements View.OnClickListener {
    final ScheduleManageActivity activity;

    AddScheduleOpenListener(ScheduleManageActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent scheduleActivity = new Intent(activity, AddScheduleActivity.class);
        activity.startActivityForResult(scheduleActivity, 1);
    }
}
