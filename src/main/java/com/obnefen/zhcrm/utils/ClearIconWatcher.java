/*
 * Adds the clear icon to an EditText's right compound slot when its text becomes non-empty and
 * removes it when the text empties, acting only in afterTextChanged.
 */
package com.obnefen.zhcrm.utils;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/***
 * TextWatcher 用于EditText内容监听
 * 
 */
public class ClearIconWatcher implements TextWatcher {

	private EditText editText;
	private Drawable clearDrawable;
	/**
	 * True means this watcher has not placed the icon, so the drawables are reset only on a change
	 * between empty and non-empty; e.g. typing "a" sets the icon and flips this to false, and
	 * deleting back to "" removes it and flips it to true.
	 */
	private boolean clearShown = true;

	public ClearIconWatcher(EditText view, Drawable clear) {
		editText = view;
		clearDrawable = clear;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Drawable[] drawables = editText.getCompoundDrawables();
		if (TextUtils.isEmpty(s)) {
			// Text field empty, hide clear button
			if (!clearShown) {
				editText.setCompoundDrawablesWithIntrinsicBounds(
						drawables[0], drawables[1], null, drawables[3]);
				clearShown = true;
			}
		} else {
			// Text field non-empty, show clear button
			if (clearShown) {
				editText.setCompoundDrawablesWithIntrinsicBounds(
						drawables[0], drawables[1], clearDrawable,
						drawables[3]);
				clearShown = false;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
