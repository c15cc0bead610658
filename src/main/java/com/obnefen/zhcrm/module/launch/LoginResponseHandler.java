/*
 * Turns a successful login reply into the app session. Gson parses the reply JSON into UserInfo,
 * which becomes the application's currentUser and is saved; then the preference flags are written
 * and HomeActivity_v5 replaces the login screen. The experience flag chooses which trial fields
 * are stored.
 */
package com.obnefen.zhcrm.module.launch;

import android.content.Intent;

import com.google.gson.Gson;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.preference.PrefStore;

/**
 * 登录成功：保存注册第二步所保存的同一组登录信息，然后进入首页。失败时由 BaseNetListener 显示服务器的 msg。
 */
class LoginResponseHandler extends BaseNetListener {
	final GuideActivity_v5 activity;
	final String account;
	final String pwd;
	final boolean experience;

	LoginResponseHandler(GuideActivity_v5 activity, String account, String pwd, boolean experience) {
		this.activity = activity;
		this.account = account;
		this.pwd = pwd;
		this.experience = experience;
	}

	@Override
	public void onSuccess(HttpResponse2 t) {
		UserInfo userInfo = new Gson().fromJson(t.json.toString(), UserInfo.class);
		activity.getJYApplication().currentUser = userInfo;
		PrefStore.saveUserInfo(userInfo);
		if (experience) {
			// 体验登录：FeEprId 为 1，到期时间由首页的 onResume 检查
			PrefStore.saveFeEprId(1);
			PrefStore.saveFastExperienceTime(t.json.optString("experienceTime"));
		} else {
			// Overwriting the trial id and time here stops a normal login that follows a trial
			// login from keeping the trial values.
			PrefStore.saveFeEprId(-1);
			PrefStore.saveFastExperienceTime("");
			PrefStore.saveUserId(account);
		}
		// For trial logins pwd is the empty string, so an empty password is saved.
		PrefStore.saveUserPwd(pwd);
		PrefStore.saveLogin(true);
		PrefStore.saveYtxLoginType(0);
		activity.startActivity(new Intent(activity, HomeActivity_v5.class));
		activity.finish();
	}
}
