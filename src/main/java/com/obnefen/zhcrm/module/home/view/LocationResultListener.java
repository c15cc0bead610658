/*
 * Receives a location result for the check-in screen and writes latitude into CheckInView.coordX
 * and longitude into coordY. Control then goes back to CheckInView.submitCheckIn, whether or not a
 * fix was found.
 */
package com.obnefen.zhcrm.module.home.view;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 打卡定位结果：取到一次结果就停止定位并提交打卡。没有有效位置时坐标置 0，submitCheckIn 提示定位失败。
 */
class LocationResultListener implements BDLocationListener {
	final CheckInView checkInView;

	LocationResultListener(CheckInView checkInView) {
		this.checkInView = checkInView;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		checkInView.locationClient.stop();
		// A null location counts as no fix. So does a location with either coordinate equal to
		// Double.MIN_VALUE. Only in that case is the loading dialog closed here, before
		// submitting.
		if (location != null && location.getLatitude() != Double.MIN_VALUE
				&& location.getLongitude() != Double.MIN_VALUE) {
			checkInView.coordX = location.getLatitude();
			checkInView.coordY = location.getLongitude();
		} else {
			checkInView.coordX = 0;
			checkInView.coordY = 0;
			if (checkInView.loadingDialog != null) {
				checkInView.loadingDialog.dismiss();
			}
		}
		checkInView.submitCheckIn();
	}
}
