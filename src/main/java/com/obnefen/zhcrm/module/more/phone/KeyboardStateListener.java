package com.obnefen.zhcrm.module.more.phone;

import com.obnefen.zhcrm.widget.keyboard.KeyboardLinearLayout;

/**
 * Follows soft keyboard changes from the layout. State -2 (closed) clears the activity's
 * keyboardVisible flag. State -3 sets that flag and flips the local keyboardShown toggle, and
 * other states are ignored.
 */
class KeyboardStateListener implements KeyboardLinearLayout.onKybdsChangeListener {

	final SendMessageActivity activity;

	// 键盘显示状态
	boolean keyboardShown;

	KeyboardStateListener(SendMessageActivity activity) {
		this.activity = activity;
		keyboardShown = false;
	}

	@Override
	public void onKeyBoardStateChange(int keyBoardState) {
		switch (keyBoardState) {
			// 监听到软件盘关闭
			case -2:
				activity.keyboardVisible = false;
				break;
			case -3:
				keyboardShown = !keyboardShown;
				if (!activity.keyboardVisible) {
					activity.keyboardVisible = true;
				}
				break;
			default:
				break;
		}
	}
}
