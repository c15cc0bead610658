/*
 * Locks the filter controls for the length of an animation: start sets filterEnabled false and
 * disables filterMenu, and end sets both back to true. OutsideTouchListener and
 * TextButtonClickListener check filterEnabled, so they ignore input while the animation runs.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.animation.Animation;

class FilterAnimationListener implements Animation.AnimationListener {
    final DataListActivity activity;

    FilterAnimationListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.filterEnabled = true;
        this.activity.filterMenu.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.filterEnabled = false;
        this.activity.filterMenu.setEnabled(false);
    }
}
