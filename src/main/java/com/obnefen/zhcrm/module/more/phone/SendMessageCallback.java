package com.obnefen.zhcrm.module.more.phone;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * On a successful send, closes the screen and shows a toast through the application context;
 * failures use BaseNetListener's inherited handling.
 */
class SendMessageCallback extends BaseNetListener {

	final SendMessageActivity activity;

	SendMessageCallback(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2 content) {
		activity.finish();
		CommonUtils.showSafeToast(activity.getApplicationContext(), "发送成功!");
	}
}
