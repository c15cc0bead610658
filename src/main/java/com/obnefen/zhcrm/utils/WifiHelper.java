/*
 * Wraps the Wi-Fi and connectivity system services and gives the connected access point's BSSID in
 * zero-padded form. The connection info is captured once in the constructor, so an instance does
 * not see later network changes.
 */
package com.obnefen.zhcrm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class WifiHelper {
	private WifiManager wifiManager;
	private WifiInfo wifiInfo;
	private ConnectivityManager connectivityManager;

	public WifiHelper(Context context) {

		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * bssid格式化，每段补足两位
	 * 
	 * @return 格式化后的bssid，无连接信息时返回空字符串
	 */
	public String formatBssid() {
		String bssid= "";
		// The BSSID is split on colons, short segments get a leading zero, and the parts are
		// rejoined. Example: "0:1a:2:3b:4c:5d" becomes "00:1a:02:3b:4c:5d".
		if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID())) {
			
			String[] temp = wifiInfo.getBSSID().split(":");

			for (int i = 0; i < temp.length; i++) {
				if (temp[i].length() < 2) {
					temp[i] = "0" + temp[i];
				}
			}
			
			for (int i = 0; i < temp.length; i++) {
				if (temp[i].length() < 2) {
					temp[i] = "0" + temp[i];
				}
			}

			StringBuffer bssids = new StringBuffer();
			for (int i = 0; i < temp.length; i++) {
				String str = temp[i];
				bssids.append(str);
				if (i != temp.length - 1) {
					bssids.append(":");
				}
			}
			bssid = bssids.toString();
		}

		return bssid;
	}

}
