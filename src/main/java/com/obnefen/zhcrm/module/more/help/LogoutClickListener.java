/*
 * Logs the user out when the dialog's confirm button is pressed. It marks the socket session
 * unauthenticated, saves the login flag as false, and sends a system broadcast and a local
 * broadcast. It then opens GuideActivity_v5 with isFromApp set and finishes the settings screen.
 */
package com.obnefen.zhcrm.module.more.help;

import android.content.DialogInterface;
import android.content.Intent;

import com.obnefen.zhcrm.module.launch.GuideActivity_v5;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.utils.preference.PrefStore;

class LogoutClickListener implements DialogInterface.OnClickListener {
	
	final MoreActivity_v5 activity;
	
	LogoutClickListener(MoreActivity_v5 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SocketApi.getInstance().setAuthenticated(false);
		PrefStore.saveLogin(false);
		activity.sendBroadcast(new Intent("com.jiaying.gdjxt.needlogout"));
		// The local broadcast reaches only receivers registered inside this app process.
		activity.sendLocalBroadcast(new Intent("com.jiaying.gdjxt.clearTask"));
		Intent to = new Intent(activity, GuideActivity_v5.class);
		to.putExtra("isFromApp", true);
		activity.startActivity(to);
		activity.finish();
	}

}
