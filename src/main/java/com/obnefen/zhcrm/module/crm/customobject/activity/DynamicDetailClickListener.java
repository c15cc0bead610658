package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

/**
 * Click listener for the dynamic detail page that does nothing.
 */
class DynamicDetailClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;

    DynamicDetailClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
