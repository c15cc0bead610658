/*
 * Runnable, built by JYSideBar.createHideRunnable, that starts a 400 ms fade from opaque to
 * transparent on the given TextView and marks it GONE in the same run.
 */
package com.obnefen.zhcrm.module.features.contact.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class FadeOutTextRunnable implements Runnable {
	final JYSideBar sideBar;
	private TextView textView;

	public FadeOutTextRunnable(JYSideBar sideBar, TextView textView) {
		this.sideBar = sideBar;
		this.textView = textView;
	}

	@Override
	public void run() {
		AlphaAnimation fadeOut = JYSideBar.createFadeAnimation(1, 0, 400);
		textView.startAnimation(fadeOut);
		textView.setVisibility(View.GONE);
	}
}
