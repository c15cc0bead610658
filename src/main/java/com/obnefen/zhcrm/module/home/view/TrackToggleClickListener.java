/*
 * Toggles tracking: a selected button sends a stop record right away, while an unselected one
 * begins a start request.
 */
package com.obnefen.zhcrm.module.home.view;

import android.view.View;

class TrackToggleClickListener implements View.OnClickListener {
	final TrackView trackView;

	TrackToggleClickListener(TrackView trackView) {
		this.trackView = trackView;
	}

	@Override
	public void onClick(View v) {
		if (v.isSelected()) {
			trackView.uploadTrack(false);
		} else {
			// This is set before requestTracking runs, so it stays 1 even when that call stops at
			// a dialog.
			trackView.pendingAction = 1;
			trackView.requestTracking();
		}
	}
}
