/*
 * Forwards any click to the owning CheckInView's onCheckInClick and ignores which view was
 * clicked.
 */
package com.obnefen.zhcrm.module.home.view;

import android.view.View;

class CheckInRefreshListener implements View.OnClickListener {

	final CheckInView checkInView;

	CheckInRefreshListener(CheckInView checkInView) {
		this.checkInView = checkInView;
	}

	@Override
	public void onClick(View v) {
		checkInView.onCheckInClick();
	}
}
