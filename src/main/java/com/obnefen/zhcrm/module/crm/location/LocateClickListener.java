/*
 * Handles the locate button by asking the activity for one fresh location fix, which it sends only
 * while its location client is running.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.view.View;

/**
 * 定位按钮的监听器。点击之后重新定位
 */
class LocateClickListener implements View.OnClickListener {
    final SelectAddressActivity activity;

    LocateClickListener(SelectAddressActivity activity1) {
        this.activity = activity1;
    }

    public void onClick(View v) {
        activity.requestLocation();
    }
}
