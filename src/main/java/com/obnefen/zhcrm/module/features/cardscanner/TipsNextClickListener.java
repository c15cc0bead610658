/*
 * Steps the three-page guide of CustomerCameraTipsActivity forward on each click: page 0 moves to
 * 1, page 1 moves to 2, and page 2 closes the screen with the custom animation.
 */
package com.obnefen.zhcrm.module.features.cardscanner;

import android.view.View;
import android.widget.ImageView;

import com.jiaying.gdjxt.R;

class TipsNextClickListener implements View.OnClickListener {
    final CustomerCameraTipsActivity activity;

    TipsNextClickListener(CustomerCameraTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only ImageView sources act, and TipsPageChangeListener keeps currentPage current, so
        // swipes and clicks stay in step.
        if (v instanceof ImageView) {
            if (activity.currentPage == 0) {
                activity.viewpager.setCurrentItem(1);
            } else if (activity.currentPage == 1) {
                activity.viewpager.setCurrentItem(2);
            } else if (activity.currentPage == 2) {
                activity.finish();
                activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
            }
        }
    }
}
