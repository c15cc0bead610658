/*
 * Reloads the deal detail when its view is clicked, by calling the activity's refreshDetail; it
 * keeps no state of its own.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

/**
 * Click listener that refreshes the deal detail.
 */
class DealDetailRefreshClickListener implements View.OnClickListener {
    final DealDetailActivity activity;

    DealDetailRefreshClickListener(DealDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshDetail();
    }
}
