/*
 * Handles the reply to an assign request from ObjectDetailsActivity. On success it shows a toast,
 * sets isPreviousUpdate on the intent the activity handed in, returns that intent as RESULT_OK and
 * closes the screen. Failures get only the base listener's handling.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.Intent;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

class AssignResultCallback extends BaseNetListener {
	final ObjectDetailsActivity activity;
	final Intent intent;

	AssignResultCallback(ObjectDetailsActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onSuccess(HttpResponse2 data) {
		CommonUtils.showShortToast(activity.getActivity(), "分配成功");
		intent.putExtra("isPreviousUpdate", true);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
