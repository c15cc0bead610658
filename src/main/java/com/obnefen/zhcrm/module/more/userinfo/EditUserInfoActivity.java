/*
 * Lets the user edit the contact fields and sex of the UserInfo passed in the userInfo extra, then
 * posts the changes to the server. onCreate wires the save button and the sex picker and fills the
 * form. SexDialogListener updates tv_sex's tag, and SaveClickListener calls saveUserInfo, which
 * copies the form into the same UserInfo object and posts it. SaveUserInfoCallback stores that
 * object locally once the server reports success.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditUserInfoActivity extends JYActivity {

	/**
	 * Each name in fields sits at the same position as its view id in ids, so adding a field means
	 * adding both entries in step.
	 */
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_email",
			"tv_qq", "tv_mobile2", "tv_phone2", "tv_fax", }, ids = {
			R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_email, R.id.tv_qq,
			R.id.tv_mobile2, R.id.tv_phone2, R.id.tv_fax, }, index = 2)
	private EditText tv_mobile1, tv_phone1, tv_qq, tv_mobile2, tv_phone2,
			tv_fax, tv_email;

	@InjectView(id = R.id.tv_sex)
	TextView tv_sex;

	/**
	 * Set by fillForm from the intent. saveUserInfo edits this object in place, and
	 * SaveUserInfoCallback reads its user id.
	 */
	UserInfo userInfo;

	private void fillForm() {
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		if (userInfo != null) {
			tv_mobile1.setText(userInfo.getMobile());
			tv_phone1.setText(userInfo.getPhone());
			tv_mobile2.setText(userInfo.getMobile2());
			tv_phone2.setText(userInfo.getPhone2());
			tv_email.setText(userInfo.getEmail());
			tv_qq.setText(userInfo.getQq());
			tv_sex.setText(userInfo.getSex() == 0 ? "女" : "男");
			// Keeping the numeric code in the tag lets saveUserInfo send it without parsing the
			// label text.
			tv_sex.setTag(userInfo.getSex()); // 0女 1男
			tv_fax.setText(userInfo.getFax());
		}
	}

	/**
	 * 保存个人信息
	 */
	final void saveUserInfo() {
		// userInfoTmp is the same object as userInfo, so the setters below change the activity's
		// copy too, before the server has replied.
		UserInfo userInfoTmp = userInfo;
		userInfoTmp.setSex(1);
		final String qq = tv_qq.getText().toString();
		final String email = tv_email.getText().toString();
		final String phone1 = tv_phone1.getText().toString();
		final String mobile1 = tv_mobile1.getText().toString();
		final String phone2 = tv_phone2.getText().toString();
		final String mobile2 = tv_mobile2.getText().toString();
		final String sex = tv_sex.getTag().toString();// 1 男 0 女
		final String fax = tv_fax.getText().toString();// 传真

		userInfoTmp.setQq(qq);
		// The tag is an Integer, set either in fillForm or by SexDialogListener.
		userInfoTmp.setSex((Integer) tv_sex.getTag());
		userInfoTmp.setEmail(email);
		userInfoTmp.setPhone(phone1);
		userInfoTmp.setMobile(mobile1);
		userInfoTmp.setMobile2(mobile2);
		userInfoTmp.setPhone2(phone2);
		userInfoTmp.setFax(fax);

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("qq", qq));
		list.add(new BasicNameValuePair("flag", "0"));
		list.add(new BasicNameValuePair("sex", sex + ""));
		list.add(new BasicNameValuePair("email", email));
		list.add(new BasicNameValuePair("mobile", mobile1));
		list.add(new BasicNameValuePair("phone", phone1));
		list.add(new BasicNameValuePair("mobile2", mobile2));
		list.add(new BasicNameValuePair("phone2", phone2));
		list.add(new BasicNameValuePair("fax", fax));

		// The request runs asynchronously. SaveUserInfoCallback receives the edited object and
		// writes it to the local database on success.
		NetUtils.postAsync(ApiUrls.UPDATE_USER_INFO, list, new SaveUserInfoCallback(this,
				userInfoTmp));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_edituserinfo);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("编辑个人信息");
		titleFragment.setRightButtonListener(new SaveClickListener(this));
		titleFragment.setRightButtonText("保存");
		// fillForm gives tv_sex its starting tag, and SexDialogListener replaces it only when the
		// user picks a value.
		fillForm();

		tv_sex.setOnClickListener(new SexClickListener(this));

	}

}
