/*
 * Forwards a click to RemindTimeActivity.returnSelection; the listener keeps no state of its own
 * and adds no checks.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.view.View;

class RemindTimeConfirmListener implements View.OnClickListener {
    final RemindTimeActivity activity;

    RemindTimeConfirmListener(RemindTimeActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Confirm button; RemindTimeActivity.returnSelection handles the selection.
        activity.returnSelection();
    }
}
