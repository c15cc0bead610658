/*
 * Entry points for asynchronous POST requests. Each convenience method fills a RequestConfig
 * through postAsyncWithFiles and ends in postAsync(RequestConfig), which shows the loading dialog,
 * adds session and client fields to the parameters and hands the request to an HttpTask with a
 * listener chosen by useJsonCallback. The listener later hides the dialog and reports to the
 * config's callback, so the caller gets its result only through that callback.
 */
package com.obnefen.zhcrm.net.core;

import android.text.TextUtils;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.http.HttpTask;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class NetUtils {

	/**
	 * 统一异步post请求接口
	 *
	 */
	public static void postAsync(RequestConfig config) {
		// Rejected configs return before any dialog is shown and never reach the callback.
		if (config == null || TextUtils.isEmpty(config.url)) {
			Logger.error("JYNetUtils", "postByAsync url不能为Null");
			return;
		}

		if (config.showLoading) {
			JYApplication.getInstance().showProgress(config.loadingTitle,
				config.loadingMessage);
		}

		// A default callback lets the listeners call the callback without null checks.
		if (config.callback == null) {
			config.callback = new DefaultNetListener();
		}

		UserInfo user = JYApplication.getInstance().currentUser;
		// Session fields are sent only when logged in with a current user; putString drops null
		// values, so a user with no session id sends only userId.
		if (PrefStore.isLogin() && user != null) {
			Logger.info("JYNetUtils",
				" postByAsync  json pairs userId " + user.getUserId());
			Logger.info("JYNetUtils",
				" postByAsync  json pairs key YOUR_API_KEY");
			Logger.info("JYNetUtils",
				" postByAsync  json pairs sessionId ***");

			config.params.putString("userId", user.getUserId());

			config.params.putString("sessionId", user.getSessionId());

		}
		// These fixed fields are put after the caller's parameters and replace any with the same
		// name.
		config.params.putString("device", "1");

		config.params.putString("key", "YOUR_API_KEY");

		if ("com.jiaying.gdjxt".equalsIgnoreCase("com.jiaying.gdjxt")) {
			config.params.putString("platform", "1");
		}

		// Example: a config whose url equals NO_VERSION_URL is sent without version; any other url
		// gets version 4.
		if (!ApiUrls.NO_VERSION_URL.equals(config.url)) {
			config.params.putString("version", "4");
		}

		Logger.info(
			"JYNetUtils",
			" postByAsync  json all pairs  " + config.url + "?"
				+ config.params.toString());

		HttpTask client = new HttpTask();
		// useJsonCallback picks the listener; JsonResponseListener parses the reply and checks its
		// result code.
		if (config.useJsonCallback) {
			client.execute(config.url, config.params,
				new JsonResponseListener(config));
		} else {
			client.execute(config.url, config.params,
				new ResponseCallback(config));
		}
	}

	public static void postAsync(String uri, List<NameValuePair> params,
		BaseNetListener callback) {
		// Defaults: error toasts on, loading dialog on, JSON callback.
		postAsyncWithOptions(uri, params, true, true, true, "请稍等", "正在加载中",
			callback);
	}

	/**
	 * @param url
	 *            请求的地址
	 * @param params
	 *            参数列表
	 * @param files
	 *            key---文件在服务器上面那个参数的key,file--文件
	 * @param showErrorToast
	 *            是否在错误情况下弹出消息提示框
	 * @param showLoading
	 *            是否显示loading对话框
	 * @param useJsonCallback
	 *            是否使用JSON回调
	 * @param loadingTitle
	 *            等待标题文字
	 * @param loadingMessage
	 *            等待提示信息文字
	 * @param callback
	 *            请求回调
	 */
	public static void postAsyncWithFiles(String url,
		List<NameValuePair> params, HashMap<String, File> files,
		boolean showErrorToast, boolean showLoading, boolean useJsonCallback,
		String loadingTitle, String loadingMessage, NetCallback callback) {

		if (TextUtils.isEmpty(url)) {
			Logger.error("JYNetUtils", "postByAsync url不能为Null");
			return;
		}

		RequestConfig config = new RequestConfig(url, "POST");
		config.callback = callback;
		config.showErrorToast = showErrorToast;
		config.showLoading = showLoading;
		config.useJsonCallback = useJsonCallback;
		config.loadingTitle = loadingTitle;
		config.loadingMessage = loadingMessage;

		// Pairs go into a map, so a repeated name keeps only its last value.
		if (params != null) {
			for (NameValuePair nameValuePair : params) {
				config.params.putString(nameValuePair.getName(),
					nameValuePair.getValue());
				Logger.info(
					"JYNetUtils",
					" postByAsync  json pairs " + nameValuePair.getName() + "---"
						+ nameValuePair.getValue());
			}
		}

		if (files != null) {
			for (String paramFileKey : files.keySet()) {
				File file = files.get(paramFileKey);
				// A file that can't be opened is left out and the request is still sent; the
				// logging line below runs either way.
				try {
					config.params.putFile(paramFileKey, file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Logger.info("JYNetUtils",
					" postByAsync  file pairs key:" + paramFileKey
						+ "---filePath:" + file.getAbsolutePath());
			}
		}

		postAsync(config);

	}

	/**
	 * 统一异步post, 此接口可以通过参数控制显示dialog和对错误信息的处理方式
	 *
	 * @param url
	 *            请求的地址
	 * @param params
	 *            参数列表
	 * @param showErrorToast
	 *            是否在错误情况下弹出消息提示框
	 * @param showLoading
	 *            是否显示loading对话框
	 * @param callback
	 *            请求回调
	 */
	public static void postAsyncWithOptions(String url,
		List<NameValuePair> params, boolean showErrorToast,
		boolean showLoading, boolean useJsonCallback, String loadingTitle,
		String loadingMessage, NetCallback callback) {
		postAsyncWithFiles(url, params, null, showErrorToast, showLoading,
			useJsonCallback, loadingTitle, loadingMessage, callback);
	}

	/**
	 * showLoading controls only the loading dialog.
	 */
	public static void postAsyncWithFlag(String uri, boolean showLoading,
		List<NameValuePair> params, BaseNetListener callback) {
		// Same as postAsyncWithFlagFirst; only the argument order differs.
		postAsyncWithOptions(uri, params, true, showLoading, true, "请稍等", "正在加载中",
			callback);
	}

	public static void postAsyncWithFlagFirst(boolean showLoading, String uri,
		List<NameValuePair> params, BaseNetListener callback) {
		postAsyncWithOptions(uri, params, true, showLoading, true, "请稍等", "正在加载中",
			callback);
	}

	public static void postAsyncSilent(String uri, List<NameValuePair> params,
		BaseNetListener callback) {
		// No dialog, but error toasts stay on.
		postAsyncWithOptions(uri, params, true, false, true, "请稍等", "正在加载中",
			callback);
	}

	public static void postAsyncNoLoading(String mUrl,
		List<NameValuePair> params, BaseNetListener callback) {
		// No dialog and no error toasts.
		postAsyncWithOptions(mUrl, params, false, false, true, "请稍等", "正在加载中",
			callback);
	}

}
