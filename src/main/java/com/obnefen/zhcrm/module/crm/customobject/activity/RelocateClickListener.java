/*
 * When the locate button is tapped, restarts the location client and asks it for a new fix; if the
 * client is null, nothing happens.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

/**
 * 定位按钮点击
 */
class RelocateClickListener implements View.OnClickListener {
    private final NearByCustomerActivity activity;

    RelocateClickListener(NearByCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.locationClient != null) {
            //重新定位
            activity.locationClient.start();
            activity.locationClient.requestLocation();
        }
    }
}
