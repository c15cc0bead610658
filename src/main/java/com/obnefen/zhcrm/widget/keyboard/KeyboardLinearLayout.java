package com.obnefen.zhcrm.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A root layout that tells from its own height changes whether the soft keyboard opened (-3) or
 * closed (-2): the window shrinks when the keyboard shows and grows back when it hides.
 */
public class KeyboardLinearLayout extends LinearLayout {

	private static final int KEYBOARD_STATE_HIDE = -2;
	private static final int KEYBOARD_STATE_SHOW = -3;

	private onKybdsChangeListener listener;

	public KeyboardLinearLayout(Context context) {
		this(context, null);
	}

	public KeyboardLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width changes (rotation) say nothing of the keyboard.
		if (listener == null || oldh == 0 || w != oldw || h == oldh) {
			return;
		}
		listener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
	}

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}
}
