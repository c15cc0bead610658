/*
 * Runs on the looper of the thread that created it, turning messages 100 and 101 into location
 * start and stop calls.
 */
package com.obnefen.zhcrm.service;

import android.os.Handler;
import android.os.Message;

/**
 * 轨迹定位开关：100 开启百度定位，101 关闭
 */
class ServiceHandler extends Handler {
	final JYChatService service;

	ServiceHandler(JYChatService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// While locationClient is set, message 100 is ignored, so repeated starts keep a
			// single client.
			if (service.locationClient == null) {
				service.startLocation(service.getApplicationContext());
			}
			break;
		case 101:
			service.stopLocation();
			break;
		}
	}
}
