package com.obnefen.zhcrm.module.crm.location;

import android.view.View;

import com.jiaying.gdjxt.R;

/**
 * Handles the two map choices in the chooser dialog and the button that opens the dialog.
 */
class MapTypeClickListener implements View.OnClickListener {
	final SelectAddressActivity activity;

	MapTypeClickListener(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_baidu:
			// The icon is loaded and bounded once, because setCompoundDrawables draws nothing
			// without bounds.
			if (activity.locationIcon == null) {
				activity.locationIcon = activity.getResources().getDrawable(R.drawable.v5_map_baidu_small_selector);
				activity.locationIcon.setBounds(0, 0, activity.locationIcon.getMinimumWidth(), activity.locationIcon.getMinimumHeight());
			}
			activity.btn_change_map.setCompoundDrawables(null, activity.locationIcon, null, null);
			// switchMap runs only while the dialog is still set, so a click after dismissal
			// changes the icon but does not switch maps.
			if (activity.mapChooserDialog != null) {
				activity.mapChooserDialog.dismiss();
				activity.mapChooserDialog = null;
				activity.switchMap(0);
			}
			break;
		case R.id.iv_amap:
			if (activity.locationIconAlt == null) {
				activity.locationIconAlt = activity.getResources().getDrawable(R.drawable.v5_map_gaode_small_selector);
				activity.locationIconAlt.setBounds(0, 0, activity.locationIconAlt.getMinimumWidth(), activity.locationIconAlt.getMinimumHeight());

			}
			activity.btn_change_map.setCompoundDrawables(null, activity.locationIconAlt, null, null);
			if (activity.mapChooserDialog != null) {
				activity.mapChooserDialog.dismiss();
				activity.mapChooserDialog = null;
				activity.switchMap(1);
			}
			break;
		case R.id.btn_change_map:
			activity.showMapChooser();
			break;
		}
	}
}
