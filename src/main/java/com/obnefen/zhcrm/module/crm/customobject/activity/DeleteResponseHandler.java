/*
 * Success callback for the delete post: shows a success toast, returns RESULT_OK to the caller and
 * finishes AddActivity.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

class DeleteResponseHandler extends BaseNetListener {
    final DeleteClickListener parent;

    DeleteResponseHandler(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        CommonUtils.showShortToast(parent.activity.getActivity(), "删除成功");
        // The result is set before finish so the caller receives it.
        parent.activity.setResult(Activity.RESULT_OK);
        parent.activity.finish();
    }
}
