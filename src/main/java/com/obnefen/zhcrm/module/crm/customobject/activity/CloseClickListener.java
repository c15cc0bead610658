/*
 * Closes the nearby-customer screen when the close button is clicked, by finishing the activity
 * without setting a result here.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

/**
 * 关闭按钮点击
 */
class CloseClickListener implements View.OnClickListener {
    private final NearByCustomerActivity activity;

    CloseClickListener(NearByCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
