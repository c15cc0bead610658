/*
 * Applies a pick from the call-status dialog: it shows the chosen label, sets the activity's
 * phoneStatus and redraws the chart.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.content.DialogInterface;

class CallStatusDialogListener implements DialogInterface.OnClickListener {
    final CallStatusClickListener parent;
    CallStatusDialogListener(CallStatusClickListener parent) {
        super();
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.activity.tv_top_right.setText(parent.options[which]);
        // the first option maps to status 1, the second to status 0
        if(which == 0) {
            parent.activity.phoneStatus = 1;
        } else if(which == 1) {
            parent.activity.phoneStatus = 0;
        }

        // Runs after phoneStatus is set, so the refresh uses the new status; an index above 1
        // still changes the label and refreshes with the old status.
        parent.activity.refreshChart();
    }
}
