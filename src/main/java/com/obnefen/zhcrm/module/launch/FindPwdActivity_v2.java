/*
 * Runs password reset as two requests. getCode asks the SMS endpoint for a code with code type 12,
 * and submit posts phone, code and new password to the reset endpoint. Both replies go to
 * FindPwdResponseHandler, whose second argument says which step answered. In change mode, read
 * from intent extras in onCreate, the phone field is prefilled and disabled, so both steps use the
 * given number.
 */
package com.obnefen.zhcrm.module.launch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 找回密码（引导页）或修改密码（个人资料，isChange 为 true，手机号由 phoneNumber 给出且不可改）：
 * 手机号收短信验证码，凭验证码设新密码。
 */
public class FindPwdActivity_v2 extends JYActivity {

	@InjectView(id = R.id.tv_title)
	TextView tv_title;
	@InjectView(id = R.id.edt_phone)
	EditText edt_phone;
	@InjectView(id = R.id.edt_code)
	EditText edt_code;
	@InjectView(id = R.id.edt_pwd)
	EditText edt_pwd;
	@InjectView(id = R.id.edt_pwd_again)
	EditText edt_pwd_again;

	boolean isChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_find_pwd);
		// Defaults to false, so an intent without the extra opens the reset form with an editable
		// phone field.
		isChange = getIntent().getBooleanExtra("isChange", false);
		if (isChange) {
			tv_title.setText("修改密码");
			edt_phone.setText(getIntent().getStringExtra("phoneNumber"));
			edt_phone.setEnabled(false);
		}
	}

	public void getCode(View view) {
		// codeParams validates the number and shows its own hint when it is invalid, returning
		// null; the request is then skipped.
		List<NameValuePair> params = RegisterActivity_v2.codeParams(edt_phone, "12");
		if (params == null) {
			return;
		}
		NetUtils.postAsync(ApiUrls.SMS_CODE_URL, params, new FindPwdResponseHandler(this, true));
	}

	public void submit(View view) {
		String phone = edt_phone.getText().toString().trim();
		String code = edt_code.getText().toString().trim();
		// Phone and code are trimmed but the password is taken as typed, so leading or trailing
		// spaces stay part of it.
		String pwd = edt_pwd.getText().toString();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
			CommonUtils.showInfoMessage("请填写手机号、验证码和新密码");
			return;
		}
		// Compared with the untrimmed repeat field, so both entries must match exactly, spaces
		// included.
		if (!pwd.equals(edt_pwd_again.getText().toString())) {
			CommonUtils.showInfoMessage("两次输入的密码不一致");
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("userPwd", pwd));
		// false marks this as the password step, so the handler saves and closes the page instead
		// of only showing a hint.
		NetUtils.postAsync(ApiUrls.FIND_PWD_URL, params, new FindPwdResponseHandler(this, false));
	}
}
