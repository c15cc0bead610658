/*
 * Ends RemindTimeActivity with RESULT_OK and an intent carrying SELECT_VALUE and SELECT_NAME,
 * without going through the list selection; finish comes after setResult so the caller receives
 * this data.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class NoRemindClickListener implements View.OnClickListener {
    final RemindTimeActivity activity;

    NoRemindClickListener(RemindTimeActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("SELECT_VALUE", "-1");
        data.putExtra("SELECT_NAME", "\u4e0d\u63d0\u9192");
        // SELECT_VALUE "-1" is the no-reminder choice.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
