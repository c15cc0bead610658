/*
 * Dialog button handler that calls the detail page's submitStatus(5) whichever button is pressed.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.DialogInterface;

class WorkDetailDeleteListener implements android.content.DialogInterface.OnClickListener {

    final WorkDetailActivity activity;

    WorkDetailDeleteListener(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitStatus(5);
    }

}
