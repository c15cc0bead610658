/*
 * On a touch while the dial keyboard is shown, unchecks the dial-page toggle and hides the
 * keyboard through toggleKeyboard.
 */
package com.obnefen.zhcrm.module.more.phone;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时隐藏键盘监听
 */
class HideKeyboardTouchListener implements View.OnTouchListener {

	final DialActivity activity;

	HideKeyboardTouchListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.keyboardView.isKeyboardShown()) {
			activity.btn_dial_page.setChecked(false);
			activity.toggleKeyboard(null);
		}

		// Returning false leaves the touch unconsumed, so the touched view still handles it.
		return false;
	}
}
