package com.obnefen.zhcrm.module.crm.location;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the result list is touched; the touch itself goes on to the list.
 */
class SearchTouchListener implements View.OnTouchListener {
	final SearchAddressActivity activity;

	SearchTouchListener(SearchAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.et_search.getWindowToken(), 0);
		}
		return false;
	}
}
