/*
 * Handles a successful request started by DeleteConfirmListener. It dismisses the activity's
 * progress dialog and, depending on the label the listener carries, returns RESULT_OK to the
 * caller and finishes.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.Intent;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

// 删除结果回调
class DeleteResultCallback extends BaseNetListener {
    final DeleteConfirmListener listener;

    DeleteResultCallback(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        if (listener.outer.activity.progressDialog != null) {
            listener.outer.activity.progressDialog.dismiss();
        }

        // The screen closes with isPreviousUpdate only when name equals the delete, apply or
        // return label. Any other label leaves it open.
        if (listener.outer.activity.deleteLabel.equals(listener.name)
                || listener.outer.activity.applyLabel.equals(listener.name)
                || listener.outer.activity.returnLabel.equals(listener.name)) {
            // A new intent is created here, so the result carries only the isPreviousUpdate extra.
            Intent intent = new Intent();
            intent.putExtra("isPreviousUpdate", true);
            listener.outer.activity.setResult(Activity.RESULT_OK, intent);
            listener.outer.activity.finish();
        }
    }
}
