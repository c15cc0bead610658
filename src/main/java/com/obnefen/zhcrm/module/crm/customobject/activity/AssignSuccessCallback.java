/*
 * When an assignment request succeeds, shows a toast, marks the caller's intent with
 * isPreviousUpdate and finishes the detail activity with RESULT_OK.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.Intent;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

// 分配成功回调
class AssignSuccessCallback extends BaseNetListener {
    final CustomerDetailActivity activity;
    final Intent intent;

    AssignSuccessCallback(CustomerDetailActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        CommonUtils.showShortToast(activity.getActivity(), "分配成功");

        // The intent given at construction is reused as the result, so any extras it already
        // carried go back as well.
        intent.putExtra("isPreviousUpdate", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        // On failure only the base handling runs, and the activity stays open.
        super.onFailure(t, strMsg);
    }
}
