/*
 * Routes the title bar's save button to EditUserInfoActivity.saveUserInfo, which reads the form
 * and posts it.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final EditUserInfoActivity activity;

	SaveClickListener(EditUserInfoActivity editUserInfoActivity) {
		this.activity = editUserInfoActivity;
	}

	@Override
	public void onClick(View v) {
		activity.saveUserInfo();
	}
}
