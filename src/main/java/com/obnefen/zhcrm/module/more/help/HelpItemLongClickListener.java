/*
 * On a long press of the second help row, flips both Logger.enabled and Logger.trackLogEnabled and
 * prints their new values to standard output.
 */
package com.obnefen.zhcrm.module.more.help;

import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.api.Logger;

class HelpItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final HelpActivity activity;
	
	HelpItemLongClickListener (HelpActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// 长按用来开启或关闭日志开关
		if (position == 1) {
			Logger.enabled = !Logger.enabled;
			Logger.trackLogEnabled = !Logger.trackLogEnabled;
			System.out.println("日志是否开启---" + Logger.enabled);
			System.out.println("日志是否开启写轨迹日志---" + Logger.trackLogEnabled);
		}
		// Returns false, so the long press is reported as not consumed.
		return false;
	}
}
