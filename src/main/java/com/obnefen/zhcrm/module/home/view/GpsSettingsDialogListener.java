/*
 * Handles the 设置 button of the GPS-off dialog shown by TrackView.checkGpsEnabled: it deselects the
 * toggle and sends message 1 to the view's handler.
 */
package com.obnefen.zhcrm.module.home.view;

import android.content.DialogInterface;

class GpsSettingsDialogListener implements DialogInterface.OnClickListener {
	
	final TrackView trackView;
	
	GpsSettingsDialogListener(TrackView trackView) {
		this.trackView = trackView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		trackView.trackButton.setSelected(false);
		trackView.handler.sendEmptyMessage(1);
	}

}
