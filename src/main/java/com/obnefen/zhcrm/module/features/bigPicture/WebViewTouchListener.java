package com.obnefen.zhcrm.module.features.bigPicture;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the image is zoomed in and can still scroll sideways, the WebView keeps the drag and the
 * pager does not turn the page.
 */
class WebViewTouchListener implements View.OnTouchListener {
	final ImageWebView activity;

	WebViewTouchListener(ImageWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getParent() != null) {
			boolean zoomed = v.canScrollHorizontally(-1) || v.canScrollHorizontally(1);
			v.getParent().requestDisallowInterceptTouchEvent(zoomed);
		}
		return false;
	}
}
