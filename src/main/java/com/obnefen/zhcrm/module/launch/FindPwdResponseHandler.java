/*
 * Handles a successful reply to either FindPwdActivity_v2 request, with the codeStep flag set at
 * construction choosing the branch.
 */
package com.obnefen.zhcrm.module.launch;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

/**
 * 找回 / 修改密码两步的回复：发码成功只提示；设新密码成功后，修改密码时同时更新保存的密码，然后关闭本页。
 */
class FindPwdResponseHandler extends BaseNetListener {
	final FindPwdActivity_v2 activity;
	final boolean codeStep;

	FindPwdResponseHandler(FindPwdActivity_v2 activity, boolean codeStep) {
		this.activity = activity;
		this.codeStep = codeStep;
	}

	@Override
	public void onSuccess(HttpResponse2 t) {
		if (codeStep) {
			CommonUtils.showInfoMessage("短信验证码发送成功,请查收!");
			return;
		}
		if (activity.isChange) {
			// Reads the password field when the reply arrives, not the value captured at submit,
			// so the field's text at that moment is what gets stored.
			PrefStore.saveUserPwd(activity.edt_pwd.getText().toString());
		}
		CommonUtils.showInfoMessage("密码设置成功");
		activity.finish();
	}
}
