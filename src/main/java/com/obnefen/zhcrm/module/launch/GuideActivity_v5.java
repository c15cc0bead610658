/*
 * Holds the guide and login layouts on one screen, and showLoginForm swaps between them. login and
 * experience post to their login endpoints and give the reply to LoginResponseHandler, which
 * stores the session and closes this screen. The account field is prefilled from the stored user
 * id, so a returning user only needs to type the password. The register and find-password buttons
 * just open their own screens.
 */
package com.obnefen.zhcrm.module.launch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 引导页兼登录入口。isFromApp 为 true（从应用内退出登录）时直接显示登录表单，否则先显示引导页的
 * 登录、注册、体验三个入口。
 */
public class GuideActivity_v5 extends JYActivity {

	@InjectView(id = R.id.layout_guide)
	View layout_guide;
	@InjectView(id = R.id.layout_login)
	View layout_login;
	@InjectView(id = R.id.edt_account)
	EditText edt_account;
	@InjectView(id = R.id.edt_pwd)
	EditText edt_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_guide);
		edt_account.setText(PrefStore.getUserId());
		// With isFromApp set, the guide layout is skipped at once. Passing null works because
		// showLoginForm never reads its view.
		if (getIntent().getBooleanExtra("isFromApp", false)) {
			showLoginForm(null);
		}
	}

	public void showLoginForm(View view) {
		hideView(layout_guide);
		showView(layout_login);
	}

	/** 账号密码登录，空值在发送前拦下 */
	public void login(View view) {
		String account = edt_account.getText().toString().trim();
		String pwd = edt_pwd.getText().toString();
		if (TextUtils.isEmpty(account)) {
			CommonUtils.showInfoMessage("请输入账号");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			CommonUtils.showInfoMessage("请输入密码");
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", account));
		params.add(new BasicNameValuePair("userPwd", pwd));
		// The account and pwd that were sent also go to the handler, so it saves exactly the
		// credentials that succeeded. The last two strings are the progress texts shown by
		// postAsyncWithOptions.
		NetUtils.postAsyncWithOptions(ApiUrls.LOGIN_URL, params, true, true, true, "请稍等",
				"正在登录", new LoginResponseHandler(this, account, pwd, false));
	}

	/** 体验登录：体验账号由服务器给出，到期时间由服务器决定 */
	public void experience(View view) {
		// Called before EXPERIENCE_LOGIN_URL is read, so the request uses whatever this call sets
		// up.
		ApiUrls.initExperienceUrls();
		// Sends no parameters. Empty account and password together with experience true make the
		// handler store the trial fields instead of a user id.
		NetUtils.postAsyncWithOptions(ApiUrls.EXPERIENCE_LOGIN_URL, new ArrayList<NameValuePair>(),
				true, true, true, "请稍等", "正在登录", new LoginResponseHandler(this, "", "", true));
	}

	public void register(View view) {
		startActivity(new Intent(this, RegisterActivity_v2.class));
	}

	public void findPwd(View view) {
		startActivity(new Intent(this, FindPwdActivity_v2.class));
	}
}
