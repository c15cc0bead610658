/*
 * Handles a pick from a list dialog whose options come as two comma-separated strings, the ids
 * first and the labels second. The chosen label and id go onto the target TextView. Extra chart
 * state is set when the target is the bottom-left field, and then the chart is refreshed.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.content.DialogInterface;
import android.widget.TextView;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
    final SaleChartTestActivity activity;
    private String[] options;
    private TextView target;
    public ChoiceDialogListener(SaleChartTestActivity saleChartTestActivity,
                                TextView tv, String[] b) {
        activity = saleChartTestActivity;
        options = b;
        target = tv;
    }

    public void onClick(DialogInterface dialog, int which) {
        // With no target the click does nothing, not even a refresh.
        if (target != null) {
            // options[0] holds the ids, options[1] the labels, both comma separated
            target.setText(options[1].split(",")[which]);
            target.setTag(options[0].split(",")[which]);
            if (target.getId() == activity.tv_bottom_left.getId()) {
                // In chart type 5 the first entry sets pkIndex to 1 and any other entry sets it to
                // 2.
                if (activity.chartType == 5) {
                    if (which == 0) {
                        activity.pkIndex = 1;
                    } else {
                        activity.pkIndex = 2;
                    }
                }
                if(activity.chartType == 2 || activity.chartType ==3){
                    // For types 2 and 3 the id tag set above is replaced by the activity's own
                    // statisticOptions entry at the same index.
                    activity.selectedOption = activity.statisticOptions[which];
                    activity.tv_bottom_left.setTag(activity.selectedOption);

                }
            }
            activity.refreshChart();
        }
    }
}
