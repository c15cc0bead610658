package com.obnefen.zhcrm.module.more.phone;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.DialHelper;
import com.obnefen.zhcrm.utils.preference.PrefStore;

/**
 * 保存电话回调
 */
class ContactSaveCallback extends BaseNetListener {

	final DialConfirmListener parent;
	final String number;

	ContactSaveCallback(DialConfirmListener parent, String number) {
		this.parent = parent;
		this.number = number;
	}

	@Override
	public void onSuccess(HttpResponse2 content) {
		// The saved number is the user's answer number (terminal), not the dialed one. Storing it
		// in memory and locally means later dials skip the prompt.
		parent.activity.getJYApplication().currentUser.setTerminal(number);

		// 保存到本地
		PrefStore.saveUserInfo(parent.activity.getJYApplication().currentUser);

		// 设置了手机号，开始拨号
		DialHelper.dialNumber(parent.activity.getContext(), parent.name, parent.number);
	}
}
