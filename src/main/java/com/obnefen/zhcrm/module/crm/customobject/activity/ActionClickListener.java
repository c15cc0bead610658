/*
 * Forwards any click on the view it is attached to the detail activity's showOperations, whatever
 * view was clicked.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

// 操作的监听类
class ActionClickListener implements View.OnClickListener {
    final CustomerDetailActivity activity;

    ActionClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showOperations();
    }
}
