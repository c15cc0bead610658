/*
 * Runs the status change that a confirmation dialog was opened for. The button id given at
 * construction, together with that button's current label, selects the status code passed to
 * submitStatus. A DATALIST_REFRESH local broadcast follows for every action, including an id that
 * matches no case.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.jiaying.gdjxt.R;

class WorkDetailDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final WorkDetailActivity activity;

    /**
     * A view id such as R.id.btn_finish, the same id handed to showConfirmDialog.
     */
    private int action;

    public WorkDetailDialogClickListener(WorkDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case R.id.btn_submit_1:
                // Label 完成 submits 2; any other label, such as 接受, submits 1.
                if ("完成".equals(activity.btn_submit_1.getText().toString())) {
                    activity.submitStatus(2);
                } else {
                    activity.submitStatus(1);
                }
                break;
            case R.id.btn_submit_2:
                activity.submitStatus("完成".equals(activity.btn_submit_2.getText().toString()) ? 2 : 1);
                break;
            case R.id.btn_finish:
                if ("完成".equals(activity.btn_finish.getText().toString())) {
                    activity.submitStatus(2);
                } else {
                    activity.submitStatus(1);
                }
                break;
            case R.id.btn_discard:
                String s = activity.btn_discard.getText().toString();
                // Discard submits 3 whatever the label read above says.
                activity.submitStatus(3);
                break;

        }
        activity.sendLocalBroadcast(new Intent("DATALIST_REFRESH"));
    }

}
