/*
 * Shows a success toast once the move-to-group request returns. It reaches the activity through
 * GroupChooseClickListener and then GroupListCallback.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

// 移至分组成功回调
class TransferSuccessCallback extends BaseNetListener {
    final GroupChooseClickListener listener;

    TransferSuccessCallback(GroupChooseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        CommonUtils.showShortToast(listener.callback.activity.getActivity(), "移至分组成功");
    }
}
