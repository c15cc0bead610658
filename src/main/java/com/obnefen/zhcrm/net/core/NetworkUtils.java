/*
 * Static helpers that answer connectivity questions through the system ConnectivityManager, except
 * isNetworkAvailable, which defers to JYNetworkStateReceiver. checkNetworkOrToast and
 * isAnyNetworkConnected scan every interface for a CONNECTED state, and the first also toasts on
 * failure. isActiveNetworkAvailable and getNetworkType look only at the active network, and
 * getNetworkType maps it onto NetworkType.
 */
package com.obnefen.zhcrm.net.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 功能:网络工具类
 */
public class NetworkUtils {

	private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	// 当前网络是否可用
	public static Boolean isNetworkAvailable() {
		return JYNetworkStateReceiver.isConnected();
	}

	/**
	 * 检测当前网络是否可用,并作出相当的提示
	 */
	public static boolean checkNetworkOrToast(Context context) {
		boolean isSuccess = false;
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = conn.getAllNetworkInfo();
		if (networkInfo != null) {
			// Stops at the first CONNECTED entry. A null array, or no connected entry, leaves
			// false and leads to the toast below.
			for (int i = 0; i < networkInfo.length; i++) {
				if ((networkInfo[i].getState() == NetworkInfo.State.CONNECTED)) {
					isSuccess = true;
					break;
				}
			}
		}
		if (!isSuccess) {
			CommonUtils.showSafeToast(context, "当前网络不可用");
		}
		return isSuccess;
	}

	/**
	 * 获取当前网络状态
	 */
	public static boolean isAnyNetworkConnected(Context context) {
		boolean isSuccess = false;
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = conn.getAllNetworkInfo();
		if (networkInfo != null) {
			for (int i = 0; i < networkInfo.length; i++) {
				if ((networkInfo[i].getState() == NetworkInfo.State.CONNECTED)) {
					isSuccess = true;
					break;
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Checks only the default network, unlike the scans above. A null context, or no active
	 * network, falls through to the toast and returns false.
	 */
	public static boolean isActiveNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		CommonUtils.showSafeToast(context, "当前网络不可用");
		return false;
	}

	/**
	 * 获取网络类型
	 */
	public static NetworkType getNetworkType(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info == null)
			return NetworkType.noneNet;
		NetworkType networkType = null;
		final int networkTypeInt = info.getType();
		if (networkTypeInt == ConnectivityManager.TYPE_WIFI) {
			networkType = NetworkType.wifi;
		} else if (networkTypeInt == ConnectivityManager.TYPE_MOBILE) {
			// A mobile network counts as CMNET only when its extra info equals "cmnet", ignoring
			// case. Any other value, including null, gives CMWAP.
			if ("cmnet".equalsIgnoreCase(info.getExtraInfo())) {
				networkType = NetworkType.CMNET;
			} else {
				networkType = NetworkType.CMWAP;
			}
		} else {
			// Types other than Wi-Fi and mobile are reported as noneNet, so
			// JYChatService.locateTrackPoint treats them as having no network.
			networkType = NetworkType.noneNet;
		}
		return networkType;
	}
}
