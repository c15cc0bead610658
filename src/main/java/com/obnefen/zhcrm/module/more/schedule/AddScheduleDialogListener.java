/*
 * Passes the index of the chosen dialog entry, unchanged, to AddScheduleActivity.openDataList, so
 * which maps straight onto that method's argument.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.DialogInterface;

class AddScheduleDialogListener implements DialogInterface.OnClickListener {
    final AddScheduleActivity activity;

    AddScheduleDialogListener(AddScheduleActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openDataList(which);
    }
}
