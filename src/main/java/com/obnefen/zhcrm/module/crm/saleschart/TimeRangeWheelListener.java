/*
 * Applies a range picked in the minute-or-seconds wheel dialog. It stores the bounds and unit on
 * the activity, shows them in the label and refreshes the chart; OpenDataListClickListener later
 * reads these values for chart type 8.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.widget.TextView;

import com.obnefen.zhcrm.widget.wheel.WheelMinuteOrSecondsDialog;

class TimeRangeWheelListener implements WheelMinuteOrSecondsDialog.WheelDialogClick {
    final SaleChartTestActivity activity;
    final TextView label;

    TimeRangeWheelListener(SaleChartTestActivity saleChartTestActivity, TextView tv_top_right) {
        activity = saleChartTestActivity;
        label = tv_top_right;
    }

    public void wheelClick(int beginValues, int endValues, int unitType) {
        activity.minTime = beginValues;
        activity.maxTime = endValues;
        // The bounds stay in the chosen unit; conversion to seconds happens only when the list
        // screen is opened.
        activity.timeUnit = unitType;
        System.out.println("--------3----------beginValues" + beginValues + "endValues" + endValues);
        // For example, 3 and 10 in MODE_MINUTE show "3---10分钟"; any other unit gets the seconds
        // suffix.
        label.setText(beginValues + "---" + endValues + (activity.timeUnit == WheelMinuteOrSecondsDialog.MODE_MINUTE ? "分钟" : "秒"));
        activity.refreshChart();
    }
}
