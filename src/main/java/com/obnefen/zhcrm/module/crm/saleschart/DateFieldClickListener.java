/*
 * Reacts to a click on a date field in one of two ways, chosen at construction. Mode 0 opens a
 * DateDialog seeded with the activity's dateText and confirmed by DateConfirmListener; any other
 * mode hands the clicked TextView to the activity's pickDateField.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.view.View;
import android.widget.TextView;

import com.obnefen.zhcrm.utils.dialog.DateDialog;

class DateFieldClickListener implements View.OnClickListener {
    final SaleChartTestActivity activity;
    private int mode;

    public DateFieldClickListener(SaleChartTestActivity saleChartTestActivity, int mode) {
        this.activity = saleChartTestActivity;
        this.mode = mode;
    }

    public void onClick(View v) {
        if (mode == 0) {
            activity.dateDialog = new DateDialog(activity.getActivity(), activity.dateText, 1);
            activity.dateDialog.showDateDialog();
            // The clicked view is passed on so that the confirm step knows which field to relabel.
            activity.dateDialog.setOnDateSetListener(new DateConfirmListener(this, v));
            activity.dateDialog.showDateDialog();
        } else {
            activity.pickDateField((TextView) v);
        }
    }
}
