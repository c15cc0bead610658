/*
 * Click handler that delegates to AddObjectActivity.handleBack, so this button follows the same
 * path as going back.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
    final AddObjectActivity activity;

    QueryClickListener(AddObjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
