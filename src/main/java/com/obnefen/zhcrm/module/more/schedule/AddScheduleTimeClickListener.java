/*
 * Reads the start time from the activity's date dialog and formats it and the current time as
 * yyyy-MM-dd HH:mm:ss. The label shows the start time only when it is not in the past, and the
 * dialog closes either way.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.view.View;

import com.obnefen.zhcrm.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class AddScheduleTimeClickListener implements View.OnClickListener {
    final AddScheduleActivity activity;

    AddScheduleTimeClickListener(AddScheduleActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.dateDialog.commitInput();
        Date date = activity.dateDialog.getDate();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curDate = format.format(new Date());
        activity.startDate = format.format(date);

        // The fixed-width, zero-padded pattern makes string order match time order, so on one day
        // 09:05:00 sorts before 10:00:00; startDate is already stored when a past time is
        // rejected.
        if (curDate.compareTo(activity.startDate) > 0) {
            CommonUtils.showInfoMessage("\u6267\u884c\u65f6\u95f4\u5fc5\u987b\u5927\u4e8e\u5f53\u524d\u65f6\u95f4");
        } else {
            activity.tv_action_name.setText(activity.startDate);

        }
        activity.dateDialog.dismiss();
    }
}
