/*
 * Runnable, returned by JYSideBar.getHideSideBarRunable, that starts a 400 ms fade from alpha 1 to
 * 0 on the side bar and sets it GONE in the same run.
 */
package com.obnefen.zhcrm.module.features.contact.view;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class HideSideBarRunnable implements Runnable {
	final JYSideBar sideBar;
	
	public HideSideBarRunnable(JYSideBar sideBar) {
		this.sideBar = sideBar;
	}
	
	@Override
	public void run() {
		// 隐藏侧边栏
		AlphaAnimation fadeOutSideBar = JYSideBar.createFadeAnimation(1, 0, 400);
		sideBar.startAnimation(fadeOutSideBar);
		sideBar.setVisibility(View.GONE);
	}
}
