/*
 * Handles the filter controls below the chart by view id. The bottom-left field, and the
 * bottom-right field in chart type 3, open a list dialog whose picks go to ChoiceDialogListener.
 * In other chart types the bottom-right field starts SelectTimeActivity for a result with request
 * code 1, and the confirm button refreshes the chart. options is the same two-entry array of
 * comma-separated ids and labels that ChoiceDialogListener reads, and any dialog built is kept in
 * the activity's dialog field and shown at the end.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.CommonUtils;

class FilterClickListener implements View.OnClickListener {
    final SaleChartTestActivity activity;
    private String[] options;

    public FilterClickListener(SaleChartTestActivity saleChartTestActivity,
                               String[] b) {
        activity = saleChartTestActivity;
        options = null;
        this.options = b;
    }

    public void onClick(View v) {
        String title = null;
        String[] optionLabels = null;
        // Only the labels, options[1], are shown in the dialog; the ids go to the listener.
        if (options != null)
            optionLabels = options[1].split(",");
        // Cleared first, so a click that builds no dialog, such as the confirm button or the time
        // screen, does not show an old one again.
        activity.dialog = null;
        switch (v.getId()) {
            case R.id.tv_bottom_left:
                // Chart types other than 4, 5 and 6 leave the title null.
                if(activity.chartType == 4) {
                    title = activity.getString(R.string.string_please_select_statistic);
                } else if (activity.chartType == 5) {
                    title = activity.getString(R.string.string_please_select_pk);
                } else if (activity.chartType == 6) {
                    title = activity.getString(R.string.string_please_select_statistic);
                }
                activity.dialog = CommonUtils
                        .createListDialog(activity.getActivity(), title, optionLabels,
                                new ChoiceDialogListener(activity, activity.tv_bottom_left, options));
                break;
            case R.id.tv_bottom_right:
                String title1 = activity.getString(R.string.filetrate_dialog_title);
                if(activity.chartType == 3) {
                    title1 = activity.getString(R.string.string_please_statisic_statistic);
                    activity.dialog = CommonUtils.createListDialog(activity.getActivity(), title1, optionLabels,
                            new ChoiceDialogListener(activity, activity.tv_bottom_right, options));
                } else {
                    Intent intent = new Intent(activity, SelectTimeActivity.class);
                    // Passes the options, the field's current text and the chart type; the result
                    // for request code 1 comes back to the activity.
                    intent.putExtra("time_list", options);
                    intent.putExtra("curtime", activity.tv_bottom_right.getText().toString());
                    intent.putExtra("CURRENT_TYPE", activity.chartType);
                    activity.startActivityForResult(intent, 1);
                }

                break;
            case R.id.btn_sure:
                activity.refreshChart();
                break;
        }
        // The field is still null when no branch built a dialog.
        if (activity.dialog != null) {
            activity.dialog.show();
        }
    }
}
