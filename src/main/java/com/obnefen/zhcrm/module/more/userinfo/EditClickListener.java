/*
 * Opens the edit screen with the current UserInfo as the userInfo extra, using request code 103,
 * which UserInfoActivity matches as EDIT_USERINFO_REQUEST to reload its data.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import android.content.Intent;
import android.view.View;

class EditClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	EditClickListener(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, EditUserInfoActivity.class);
		intent.putExtra("userInfo", activity.userInfo);
		activity.startActivityForResult(intent, 103);
	}
}
