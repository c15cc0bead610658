package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final InDynamicActivity activity;

    BackClickListener(InDynamicActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // This click does not finish the activity; it only calls submitDynamic.
        activity.submitDynamic();
    }
}
