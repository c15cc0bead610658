/*
 * Click listener whose onClick does nothing; the stored WorkActionActivity is never read.
 */
package com.obnefen.zhcrm.module.work.main;

import android.view.View;

class WorkActionNoOpClickListener implements View.OnClickListener {

    final WorkActionActivity activity;

    WorkActionNoOpClickListener(WorkActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }

}
