/*
 * Dialog button handler that tries to switch Wi-Fi on and then resume CheckInView's check-in.
 */
package com.obnefen.zhcrm.module.home.view;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsDialogListener implements
		DialogInterface.OnClickListener {
	final CheckInView checkInView;

	WifiSettingsDialogListener(CheckInView checkInView) {
		this.checkInView = checkInView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Without a WifiManager, only the dialog closes.
		if (checkInView.wifiManager != null) {
			// If enabling Wi-Fi is accepted the check-in starts again; otherwise the system Wi-Fi
			// settings screen opens.
			if (checkInView.wifiManager.setWifiEnabled(true)) {
				checkInView.startCheckIn();
			} else {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_WIFI_SETTINGS);
				checkInView.getContext().startActivity(intent);
			}
		}
	}
}
