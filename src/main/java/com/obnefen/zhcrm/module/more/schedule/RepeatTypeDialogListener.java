/*
 * Applies the chosen repeat option: it shows the option's label from repeatTypes, stores a repeat
 * code, and shows or hides the end-time row to match.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.DialogInterface;
import android.view.View;

import com.jiaying.gdjxt.R;

class RepeatTypeDialogListener implements DialogInterface.OnClickListener {
    final AddScheduleActivity activity;

    RepeatTypeDialogListener(AddScheduleActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.tv_select_repeat_type.setText(activity.repeatTypes[which]);
        // The code is the index plus one, so index 2 gives 3; index 4 instead gives -1 and hides
        // the end-time row, while every other index shows that row with its label reset.
        activity.repeatType = which + 1;
        if (which == 4) {
            activity.repeatType = -1;
            activity.layout_item_end_time.setVisibility(View.GONE);
            activity.line.setVisibility(View.GONE);
        } else {
            activity.layout_item_end_time.setVisibility(View.VISIBLE);
            activity.line.setVisibility(View.VISIBLE);
            activity.tv_select_end_time.setText(R.string.add_schedule_end_forever);
        }
    }
}
