/*
 * Shows a success toast once a move-to-group request returns. The activity is reached through the
 * select listener and the group-list callback that created it; failures use the base listener.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

class MoveGroupResultCallback extends BaseNetListener {
	final GroupSelectListener listener;

	MoveGroupResultCallback(GroupSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		CommonUtils.showShortToast(listener.callback.activity.getActivity(), "移至分组成功");
	}
}
