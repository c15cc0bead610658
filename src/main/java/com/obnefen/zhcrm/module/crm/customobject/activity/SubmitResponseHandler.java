/*
 * Success callback for the delete posted by SubmitClickListener.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.Intent;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class SubmitResponseHandler extends BaseNetListener {
    final SubmitClickListener parent;

    SubmitResponseHandler(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        // The dialog is dismissed for every action, including actions that keep the screen open.
        if (parent.owner.activity.loadingDialog != null)
            parent.owner.activity.loadingDialog.dismiss();
        // This follows the same rule as PreviousUpdateResponseHandler: only the close, leave or
        // exit titles finish, with RESULT_OK and isPreviousUpdate true.
        if (parent.owner.activity.closeMenuTitle.equals(parent.action) || parent.owner.activity.leaveMenuTitle.equals
                (parent.action) || parent.owner.activity.exitMenuTitle.equals(parent.action)) {
            Intent intent = new Intent();
            intent.putExtra("isPreviousUpdate", true);
            parent.owner.activity.setResult(Activity.RESULT_OK, intent);
            parent.owner.activity.finish();
        }
    }
}
