/*
 * Opens a list dialog of call-status options when its view is clicked. CallStatusDialogListener
 * handles the picked index and reads back this listener's activity and options.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.view.View;

import com.obnefen.zhcrm.utils.CommonUtils;

class CallStatusClickListener implements View.OnClickListener {
    final SaleChartTestActivity activity;
    final String[] options;

    CallStatusClickListener(SaleChartTestActivity saleChartTestActivity, String[] strArray) {
        activity = saleChartTestActivity;
        options = strArray;
    }

    public void onClick(View view) {
        // The dialog is stored in the activity's shared dialog field and replaces whatever dialog
        // that field held before.
        activity.dialog = CommonUtils.createListDialog(activity.getActivity(), "通话状态", options, new CallStatusDialogListener(this));
        activity.dialog.show();
    }
}
