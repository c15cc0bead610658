/*
 * Copies each usable Baidu location fix into JYChatService's shared address, latitude and
 * longitude fields.
 */
package com.obnefen.zhcrm.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obnefen.zhcrm.api.Logger;

/**
 * 轨迹定位结果：记下经纬度与地址，locateTrackPoint 等待的就是它们
 */
class BaiduLocationListener implements BDLocationListener {
	final JYChatService service;

	BaiduLocationListener(JYChatService service) {
		this.service = service;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A fix with Double.MIN_VALUE in either coordinate is skipped, so the last good position
		// stays in the service.
		if (location != null && location.getLatitude() != Double.MIN_VALUE
				&& location.getLongitude() != Double.MIN_VALUE) {
			service.address = location.getAddrStr();
			service.latitude = location.getLatitude();
			service.longitude = location.getLongitude();
			Logger.d("JYChatService location, latitude = " + service.latitude + ", longitude = " + service.longitude);
		}
	}
}
