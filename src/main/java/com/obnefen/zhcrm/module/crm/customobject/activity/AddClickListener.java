package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

/**
 * Click listener that calls the AddActivity's back handling.
 */
class AddClickListener implements View.OnClickListener {
    final AddActivity activity;

    AddClickListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click only delegates; handleBack decides what happens.
        activity.handleBack();
    }
}
