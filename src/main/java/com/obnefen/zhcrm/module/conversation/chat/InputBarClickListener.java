package com.obnefen.zhcrm.module.conversation.chat;

import android.view.View;

/**
 * The face button: opens the face panel in place of the keyboard and the "+" menu, or closes it.
 */
class InputBarClickListener implements View.OnClickListener {
	final MsgListActivity activity;

	InputBarClickListener(MsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.faceFragment.isHidden()) {
			if (activity.keyboardVisible) {
				activity.inputMethodManager.hideSoftInputFromWindow(activity.edt_message.getWindowToken(), 0);
			}
			if (activity.isSuccessCode(activity.layout_menu.getVisibility())) {
				activity.hideView(activity.layout_menu);
			}
			activity.showFaceFragment();
		} else {
			activity.hideFaceFragment();
		}
	}
}
