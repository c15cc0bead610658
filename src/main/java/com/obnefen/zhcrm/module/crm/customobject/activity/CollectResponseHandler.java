package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * The reply to saving or deleting in AddObjectActivity: shows the message and closes the form with
 * RESULT_OK so the opener reloads.
 */
class CollectResponseHandler extends BaseNetListener {
	final AddObjectActivity activity;

	CollectResponseHandler(AddObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		String msg = response.json == null ? null : response.json.optString("msg");
		CommonUtils.showShortToast(activity.getActivity(), TextUtils.isEmpty(msg) ? "操作成功" : msg);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}
