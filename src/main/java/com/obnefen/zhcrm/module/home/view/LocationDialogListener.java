/*
 * Handles the 设置 button of the GPS-off dialog raised by requestTracking: it deselects the toggle
 * and sends message 1 to TrackView's handler.
 */
package com.obnefen.zhcrm.module.home.view;

import android.content.DialogInterface;

class LocationDialogListener implements DialogInterface.OnClickListener {

	final TrackView trackView;

	LocationDialogListener(TrackView trackView) {
		this.trackView = trackView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		trackView.trackButton.setSelected(false);
		trackView.handler.sendEmptyMessage(1);
	}

}
