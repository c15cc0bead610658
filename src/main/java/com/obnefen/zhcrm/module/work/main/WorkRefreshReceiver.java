/*
 * Each broadcast received calls frag.refresh, which rebuilds the work rows and fetches the counts
 * again. TabWorkFrag registers it with its view and unregisters it when the view is destroyed.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 首页离开较久后回到前台（ytx.v5.fragment.TabWorkFragment）时重取工作页的条目和待办数。
 */
class WorkRefreshReceiver extends BroadcastReceiver {
	final TabWorkFrag frag;

	WorkRefreshReceiver(TabWorkFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		frag.refresh();
	}
}
