package com.obnefen.zhcrm.module.more.phone;

import android.text.TextUtils;
import android.view.View;

/**
 * When the number field loses focus with non-empty text, that text is looked up through
 * lookupNumber; gaining focus, other views and empty text do nothing.
 */
class NumberFocusListener implements View.OnFocusChangeListener {

	final SendMessageActivity activity;

	NumberFocusListener(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == activity.edtNumber) {
			if (!hasFocus) {
				String number = activity.edtNumber.getText().toString();
				if (!TextUtils.isEmpty(number)) {
					activity.lookupNumber(number);
				}
			}
		}
	}
}
