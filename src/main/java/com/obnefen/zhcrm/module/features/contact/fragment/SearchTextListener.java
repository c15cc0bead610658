/*
 * Handles touches on the letter side bar: it shows the letter indicator if hidden, schedules it to
 * hide 2000 ms and its animation to clear 1000 ms after the last touch, and for a non-empty letter
 * shows it and jumps the list to that letter's position.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.text.TextUtils;
import android.view.View;

import com.obnefen.zhcrm.module.features.contact.view.OnTouchingLetterChangedListener;

class SearchTextListener implements
		OnTouchingLetterChangedListener {
	final AddressBookContentFragment fragment;

	SearchTextListener(AddressBookContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onTouchingLetterChanged(final String s) {
		if (fragment.letterIndicator.getVisibility() != View.VISIBLE) {
			fragment.letterIndicator.clearAnimation();
			fragment.letterIndicator.setVisibility(View.VISIBLE);
			fragment.letterIndicator.showSideBar(400);
		}
		// Removing before posting moves the hide back on every touch: touches at 0 and 1500 ms
		// hide it at 3500 ms.
		fragment.handler.removeCallbacks(fragment.hideLetterRunnable);
		fragment.handler.postDelayed(fragment.hideLetterRunnable, 2000);
		// 延迟将添加动画清除
		fragment.handler.removeCallbacks(fragment.clearAnimRunnable);
		fragment.handler.postDelayed(fragment.clearAnimRunnable, 1000);
		if (!TextUtils.isEmpty(s)) {
			fragment.letterIndicator.showTextView(fragment.letterText, 400);
			fragment.letterText.setText(s);
			int postion = fragment.getLetterPosition(s);
			fragment.contactListView.setSelection(postion);
		}
	}
}
