/*
 * Forwards local broadcasts to the owning JYActivity: the clear-task action finishes the activity,
 * and every other action goes to its handleBroadcast hook.
 */
package com.obnefen.zhcrm.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityReceiver extends BroadcastReceiver{

	final JYActivity activity;
	
	ActivityReceiver(JYActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.jiaying.gdjxt.clearTask".equals(intent.getAction())) {
			activity.finish();
		} else {
			activity.handleBroadcast(context, intent);
		}
	}
}
