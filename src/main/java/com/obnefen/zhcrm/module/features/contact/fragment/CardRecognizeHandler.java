package com.obnefen.zhcrm.module.features.contact.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 名片识别结果处理
 */
final class CardRecognizeHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// Both codes mean failure. The progress is hidden before the toast so the user can retry.
		switch (msg.what) {
		case 111:
		case 999:
			JYApplication.getInstance().hideProgress();
			CommonUtils.showSafeToast((Context) AddressBookMenuFragment.activity, "识别名片失败,请重试!");
			break;
		default:
			break;
		}
	}
}
