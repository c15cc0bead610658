/*
 * Treats a release below the open panel as a back action. While filterEnabled is true, an
 * ACTION_UP below the panel's bottom edge calls handleBack. It returns true in every case, so each
 * touch is consumed.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final DataListActivity activity;

    OutsideTouchListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.activity.filterEnabled) {
            int ptr;
            // The edge is sort_lv's bottom when ll_sort is visible, else filterMenu's bottom. With
            // a bottom of 600, a release at y 720 triggers handleBack and one at y 500 does not.
            if (this.activity.ll_sort.getVisibility() == View.VISIBLE) {
                ptr = this.activity.sort_lv.getBottom();
            } else {
                ptr = this.activity.filterMenu.getBottom();
            }

            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP && y > ptr) {
                this.activity.handleBack();
            }
        }
        return true;
    }
}
