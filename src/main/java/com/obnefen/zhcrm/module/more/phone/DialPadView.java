package com.obnefen.zhcrm.module.more.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The dialer's keypad (its keys are laid out in v2_activity_dial).
 */
public class DialPadView extends LinearLayout {

	public DialPadView(Context context) {
		super(context);
	}

	public DialPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isKeyboardShown() {
		return getVisibility() == VISIBLE;
	}
}
