/*
 * Closes CustomerCameraTipsActivity when its close control is clicked, replacing the default exit
 * with the app's in and out animations.
 */
package com.obnefen.zhcrm.module.features.cardscanner;

import android.view.View;

import com.jiaying.gdjxt.R;

class TipsCloseListener implements View.OnClickListener {
    final CustomerCameraTipsActivity activity;

    TipsCloseListener(CustomerCameraTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
    }
}
