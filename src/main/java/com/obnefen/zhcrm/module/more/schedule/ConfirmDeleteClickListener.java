/*
 * Runs the detail activity's schedule deletion when the confirm dialog is clicked; the pressed
 * button index is never checked, so any button deletes.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.DialogInterface;

/**
 * 确认删除日程监听器
 */
class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final ScheduleDetailActivity activity;

    ConfirmDeleteClickListener(ScheduleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteSchedule();
    }
}
