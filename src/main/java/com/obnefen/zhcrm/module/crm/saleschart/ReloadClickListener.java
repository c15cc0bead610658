/*
 * Forwards every click to PhoneQualityActivity.reload; the clicked view is ignored.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final PhoneQualityActivity activity;

    ReloadClickListener(PhoneQualityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reload();
    }
}
