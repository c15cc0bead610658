/*
 * Finishes the owning UserInfoActivity on any broadcast it gets; that activity registers it
 * locally for the clearTask action.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
	final UserInfoActivity activity;

	FinishReceiver(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
