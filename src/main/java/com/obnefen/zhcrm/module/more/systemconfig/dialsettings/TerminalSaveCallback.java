/*
 * Stores the answer number from construction on the application's current user, saves that user
 * through PrefStore, and shows a toast, but only when the request reports success.
 */
package com.obnefen.zhcrm.module.more.systemconfig.dialsettings;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

/**
 * The answer number is kept for the signed-in user once the server has it.
 */
class TerminalSaveCallback extends BaseNetListener {
	final JYSettingActivity activity;
	final String terminal;

	TerminalSaveCallback(JYSettingActivity activity, String terminal) {
		this.activity = activity;
		this.terminal = terminal;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		activity.getJYApplication().currentUser.setTerminal(terminal);
		// Saved after the in-memory update, so the stored user carries the new terminal value.
		PrefStore.saveUserInfo(activity.getJYApplication().currentUser);
		CommonUtils.showSafeToast(activity, "接听号码已保存");
	}
}
