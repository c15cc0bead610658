/*
 * Opens UserInfoActivity when the user info area of the settings screen is tapped, with no extras
 * and no result expected.
 */
package com.obnefen.zhcrm.module.more.help;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.more.userinfo.UserInfoActivity;

class UserInfoClickListener implements View.OnClickListener {
	
	final MoreActivity_v5 activity;
	
	UserInfoClickListener(MoreActivity_v5 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent to = new Intent(activity, UserInfoActivity.class);
		activity.startActivity(to);
	}

}
