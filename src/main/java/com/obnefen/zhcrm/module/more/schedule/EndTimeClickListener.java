/*
 * Reads the end date from the activity's date dialog and accepts it only if it is today or later,
 * comparing yyyy-MM-dd strings.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class EndTimeClickListener implements View.OnClickListener {
    final AddScheduleActivity activity;

    EndTimeClickListener(AddScheduleActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.dateDialog.commitInput();
        Date date = activity.dateDialog.getDate();
        Date curDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String curTime = format.format(curDate);
        activity.endDate = format.format(date);
        // Only the day is compared, so today passes; on rejection the dialog stays open and
        // endDate keeps the rejected value.
        if (curTime.compareTo(activity.endDate) > 0) {
            CommonUtils.showSafeToast(activity, activity.getResources().getString(
                    R.string.schedule_manager_end_time_warm));
        } else {
            activity.dateDialog.dismiss();
            activity.tv_select_end_time.setText(activity.endDate);
        }
    }
}
