/*
 * Drives a two-page sign-up through one submit method. isSecondPage selects either the check
 * request carrying the SMS code or the create request carrying name, password and invite code, and
 * both replies go to RegisterResponseHandler. getCode validates the phone, records the send time
 * and starts SmsCountDownTimer before the SMS request leaves, so the countdown does not wait for
 * the reply. codeParams is shared with FindPwdActivity_v2, which passes a different code type.
 */
package com.obnefen.zhcrm.module.launch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.phone.PhoneNumber;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册：第一页填账号、手机号和短信验证码，第二页填姓名、密码和邀请码后创建账号。两步的回复都按原文读
 * (RegisterResponseHandler、SmsCodeResponseHandler 读 content)，所以走文本回调。
 */
public class RegisterActivity_v2 extends JYActivity {
	/** 验证码重新获取的间隔 */
	private static final long CODE_INTERVAL = 60 * 1000;

	@InjectView(id = R.id.layout_page_one)
	View layout_page_one;
	@InjectView(id = R.id.layout_page_two)
	View layout_page_two;
	@InjectView(id = R.id.edt_userId)
	EditText edt_userId;
	@InjectView(id = R.id.edt_phone)
	EditText edt_phone;
	@InjectView(id = R.id.edt_code)
	EditText edt_code;
	@InjectView(id = R.id.edt_userNumber)
	TextView edt_userNumber;
	@InjectView(id = R.id.edt_userName)
	EditText edt_userName;
	@InjectView(id = R.id.edt_pwd)
	EditText edt_pwd;
	@InjectView(id = R.id.edt_inviteCode)
	EditText edt_inviteCode;
	@InjectView(id = R.id.btn_getCode, click = "getCode")
	Button btn_getCode;
	@InjectView(id = R.id.btn_reg, click = "submit")
	Button btn_reg;

	/**
	 * false makes submit send the first-page check request; true makes it send the second-page
	 * create request.
	 */
	boolean isSecondPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_register);
		FocusClearListener focusListener = new FocusClearListener(this);
		edt_userId.setOnFocusChangeListener(focusListener);
		edt_phone.setOnFocusChangeListener(focusListener);
		// 刚发过验证码又回到本页时，恢复发码时的账号、手机号和剩余倒计时
		long elapsed = System.currentTimeMillis() - PrefStore.getCaptchaSuccessTime();
		// Only a stored code type of 11, the type getCode requests, restores the form. Example: a
		// code sent 20000 ms ago gives elapsed 20000 < 60000, so the timer resumes with 40000 ms
		// left.
		if (PrefStore.getCodeType() == 11 && elapsed < CODE_INTERVAL) {
			edt_userId.setText(PrefStore.getRegisterId());
			edt_phone.setText(PrefStore.getMobile());
			new SmsCountDownTimer(this, CODE_INTERVAL - elapsed, 1000).start();
		}
	}

	/**
	 * Package-visible so the reply handlers in this package can close the application's progress
	 * display.
	 */
	final void hideLoading() {
		getJYApplication().hideProgress();
	}

	/** The SMS code request for the number in phoneField, or null (with a hint) when it is not valid. */
	static List<NameValuePair> codeParams(EditText phoneField, String codeType) {
		String phone = phoneField.getText().toString().trim();
		// The trimmed text is checked with PhoneNumber.isValid. The hint is shown here on failure,
		// so callers only need to test for null.
		if (!new PhoneNumber(phone).isValid()) {
			CommonUtils.showInfoMessage("请输入正确的手机号");
			return null;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		// The code type is sent as given: 11 from this screen and 12 from FindPwdActivity_v2.
		params.add(new BasicNameValuePair("codeType", codeType));
		return params;
	}

	public void getCode(View view) {
		List<NameValuePair> params = codeParams(edt_phone, "11");
		if (params == null) {
			return;
		}
		// The send time is saved and the 60 s countdown started before the request goes out.
		// Leaving and reopening the page within that minute therefore restores it through
		// onCreate, whatever the reply.
		PrefStore.saveCaptchaSuccessTime(System.currentTimeMillis());
		new SmsCountDownTimer(this, CODE_INTERVAL, 1000).start();
		NetUtils.postAsyncWithOptions(ApiUrls.SMS_CODE_URL, params, true, true, false, "请稍等",
				"正在获取验证码", new SmsCodeResponseHandler(this));
	}

	public void submit(View view) {
		String userId = edt_userId.getText().toString().trim();
		String phone = edt_phone.getText().toString().trim();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("phone", phone));
		// Read before the branch because it is always handed to the handler. On the first page it
		// goes to the handler but is not sent.
		String pwd = edt_pwd.getText().toString();
		String url;
		if (!isSecondPage) {
			String code = edt_code.getText().toString().trim();
			// userId and phone are checked only here; the second page resends them from the same
			// fields without checking them again.
			if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
				CommonUtils.showInfoMessage("请填写账号、手机号和验证码");
				return;
			}
			params.add(new BasicNameValuePair("code", code));
			url = ApiUrls.REGISTER_CHECK_URL;
		} else {
			String userName = edt_userName.getText().toString().trim();
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
				CommonUtils.showInfoMessage("请填写姓名和密码");
				return;
			}
			params.add(new BasicNameValuePair("userName", userName));
			params.add(new BasicNameValuePair("userPwd", pwd));
			// The invite code is optional and is sent even when empty.
			params.add(new BasicNameValuePair("inviteCode", edt_inviteCode.getText().toString().trim()));
			url = ApiUrls.REGISTER_URL;
		}
		// Both pages use the same handler type, and phone and pwd go with it for use after the
		// reply.
		NetUtils.postAsyncWithOptions(url, params, true, true, false, "请稍等", "正在提交",
				new RegisterResponseHandler(this, phone, pwd));
	}
}
