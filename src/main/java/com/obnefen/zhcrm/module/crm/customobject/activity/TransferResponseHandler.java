/*
 * Success callback for the transfer post: dismisses the loading dialog if present, shows a success
 * toast, and finishes TransferActivity with RESULT_OK so its caller can react.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

class TransferResponseHandler extends BaseNetListener {
    final TransferClickListener owner;

    TransferResponseHandler(TransferClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        if (owner.activity.loadingDialog != null) {
            owner.activity.loadingDialog.dismiss();
        }
        CommonUtils.showShortToast(owner.activity.getActivity(), "转移成功");
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
