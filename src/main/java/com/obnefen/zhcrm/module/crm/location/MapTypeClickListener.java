/*
 * Handles the map-type controls. The change button opens the chooser dialog. Picking the Baidu or
 * AMap entry sets the button's top icon, closes the dialog and calls switchMap with 0 or 1, which
 * is the same value that mapMode is tested against elsewhere.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.view.View;

import com.jiaying.gdjxt.R;

class MapTypeClickListener implements View.OnClickListener {
	final SelectAddressActivity activity;

	MapTypeClickListener(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_baidu:
			// The icon is loaded once and cached. setCompoundDrawables draws nothing without
			// bounds, so the bounds are set to the drawable's minimum size.
			if (activity.baiduButtonIcon == null) {
				activity.baiduButtonIcon = activity.getResources().getDrawable(R.drawable.v5_map_baidu_small_selector);
				activity.baiduButtonIcon.setBounds(0, 0, activity.baiduButtonIcon.getMinimumWidth(), activity.baiduButtonIcon.getMinimumHeight());
			}
			activity.btn_change_map.setCompoundDrawables(null, activity.baiduButtonIcon, null, null);
			// switchMap runs only while the chooser dialog is open. A click when the dialog is
			// null changes the icon only.
			if (activity.mapChooserDialog != null) {
				activity.mapChooserDialog.dismiss();
				activity.mapChooserDialog = null;
				activity.switchMap(0);
			}
			break;
		case R.id.iv_amap:
			if (activity.amapButtonIcon == null) {
				activity.amapButtonIcon = activity.getResources().getDrawable(R.drawable.v5_map_gaode_small_selector);
				activity.amapButtonIcon.setBounds(0, 0, activity.amapButtonIcon.getMinimumWidth(), activity.amapButtonIcon.getMinimumHeight());

			}
			activity.btn_change_map.setCompoundDrawables(null, activity.amapButtonIcon, null, null);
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
