/*
 * Receives the range chosen in a TimeRangeDialog for PhoneQualityActivity, stores it on the
 * activity, shows it in the given text view and reloads the data. Minute and second modes store a
 * duration range together with its unit. Every other mode stores an hour range plus its two
 * display texts.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.widget.TextView;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.widget.wheel.TimeRangeDialog;

class TimeRangeListener implements TimeRangeDialog.TimeRangeSucessCilck {
    final PhoneQualityActivity activity;
    final TextView textView;

    TimeRangeListener(PhoneQualityActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void wheelClick(int beginValues, int endValues, int type) {

        // MODE_MINUTE 以分钟、MODE_SECONDS 以秒为单位的时长范围，其余为小时段
        if (type == TimeRangeDialog.MODE_MINUTE || type == TimeRangeDialog.MODE_SECONDS) {
            activity.minDuration = beginValues;
            activity.maxDuration = endValues;
            activity.durationUnit = type;
            Logger.e("setDiagramTime", "beginValues" + beginValues + "endValues" + endValues);
            // The suffix follows durationUnit. For example, 1 and 5 show "1 ~ 5分钟" in minute mode
            // and "1 ~ 5秒" in second mode.
            textView.setText(beginValues + " ~ " + endValues + (activity.durationUnit == TimeRangeDialog.MODE_MINUTE ? "分钟" : "秒"));
            activity.refreshData();
        } else {
            // Hours are zero-padded, and the end is closed at :59 so that the whole end hour is
            // covered. For example, begin 8 and end 17 give "08:00 ~ 17:59".
            if (beginValues < 10)
                activity.beginTimeText = "0" + beginValues + ":00";
            else
                activity.beginTimeText = beginValues + ":00";
            activity.beginHour = beginValues;
            activity.endHour = endValues;
            if (endValues < 10)
                activity.endTimeText = "0" + endValues + ":59";
            else
                activity.endTimeText = endValues + ":59";

            Logger.e("setDiagramTime", "beginValues" + beginValues + "endValues" + endValues);

            textView.setText(activity.beginTimeText + " ~ " + activity.endTimeText);
            activity.refreshData();
        }
    }
}
