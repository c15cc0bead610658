/*
 * Handles the 设置 button of the past-stop-time dialog. It resets the toggle to its unselected state
 * and start label, sends message 0 to TrackView's handler, and closes the dialog.
 */
package com.obnefen.zhcrm.module.home.view;

import android.content.DialogInterface;

class TrackSettingsDialogListener implements DialogInterface.OnClickListener {

    final TrackView trackView;

    TrackSettingsDialogListener(TrackView trackView) {
        this.trackView = trackView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        trackView.trackButton.setSelected(false);
        trackView.trackButton.setText("开启轨迹记录");
        trackView.handler.sendEmptyMessage(0);
        dialog.dismiss();
    }

}
