/*
 * Toggles a clear icon in the right compound drawable slot of a TextView as focus changes: the
 * icon shows only while the view is focused and non-empty, and slots 0, 1 and 3 are passed back
 * unchanged.
 */
package com.obnefen.zhcrm.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 
 * EditText 获得焦点，当输入框内容为空时，将清除图标设置为空 <br>
 * 
 */
final class ClearIconFocusListener implements View.OnFocusChangeListener {

	final Drawable clearDrawable;

	ClearIconFocusListener(Drawable drawable) {
		clearDrawable = drawable;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// The listener must be set on a TextView, such as the EditText that bindClearIcon wires
		// up; any other view throws ClassCastException here.
		TextView tv = (TextView) view;
		CharSequence text = tv.getText();
		Drawable[] drawables = tv.getCompoundDrawables();
		if (!hasFocus) {
			// Lost focus, clear button hidden
			tv.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
		} else if (TextUtils.isEmpty(text)) {
			// clear button hidden when text null
			tv.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], clearDrawable, drawables[3]);
		}
	}
}
