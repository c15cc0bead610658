/*
 * Finishes the delete flow started by DeleteConfirmListener2: on success it dismisses the loading
 * dialog and, if the confirmed operation equals the activity's deleteLabel, returns RESULT_OK with
 * isPreviousUpdate true and closes the deal detail.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.Intent;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

/**
 * Async callback for delete menu item.
 */
class DeleteCallback extends BaseNetListener {
    final DeleteConfirmListener2 confirm;

    DeleteCallback(DeleteConfirmListener2 confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        if (confirm.menu.activity.loadingDialog != null) {
            confirm.menu.activity.loadingDialog.dismiss();
        }
        // When the labels differ, the screen stays open after the delete succeeds.
        if (confirm.menu.activity.deleteLabel.equals(confirm.operation)) {
            Intent intent = new Intent();
            intent.putExtra("isPreviousUpdate", true);
            confirm.menu.activity.setResult(Activity.RESULT_OK, intent);
            confirm.menu.activity.finish();
        }
    }
}
