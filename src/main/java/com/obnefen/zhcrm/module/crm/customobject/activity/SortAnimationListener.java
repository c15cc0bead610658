/*
 * Finishes hiding the sort panel once its animation ends, by setting sort_lv and ll_sort to GONE.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.view.animation.Animation;

class SortAnimationListener implements Animation.AnimationListener {
    final DataListActivity activity;

    SortAnimationListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.sort_lv.setVisibility(View.GONE);
        this.activity.ll_sort.setVisibility(View.GONE);
        // ll_popup is hidden only when filterMenu is also GONE, so an open filterMenu keeps
        // ll_popup on screen.
        if (this.activity.filterMenu.getVisibility() == View.GONE) {
            this.activity.ll_popup.setVisibility(View.GONE);
        }
    }
}
