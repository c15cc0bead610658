/*
 * Forwards a click to AddScheduleActivity.submit; the listener holds only the activity reference
 * and keeps no state.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.view.View;

class AddScheduleClickListener implements View.OnClickListener {
    final AddScheduleActivity activity;

    AddScheduleClickListener(AddScheduleActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
