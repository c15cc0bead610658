/*
 * Turns the HTTP layer's JSON results into NetCallback calls for one request described by its
 * RequestConfig. Each path first calls onFinish, then hides the loading dialog if the config
 * showed one, before any success or failure call. Server replies are judged by their numeric
 * result field, so an HTTP success can still reach the callback as a failure. Before each failure
 * call the config's showErrorToast is copied into a BaseNetListener, which decides whether the
 * user sees a toast.
 */
package com.obnefen.zhcrm.net.core;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.http.JsonHttpHandler;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.DialHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class JsonResponseListener extends JsonHttpHandler {
	/**
	 * Shared with NetUtils.postAsync, which makes sure the callback is non-null before this
	 * listener is built.
	 */
	final RequestConfig config;

	JsonResponseListener(RequestConfig config) {
		super();
		this.config = config;
	}

	@Override
	public void onFailure(Throwable error, JSONObject response) {
		if (config.callback != null) {
			config.callback.onFinish();
		}
		Logger.info("JYNetUtils",
			" postByAsync  json onFailure " + config.url);
		Logger
			.info("JYNetUtils", " postByAsync  json onFailure "
				+ (error != null ? error.getMessage() : "onFailure"));
		if (config.showLoading) {
			JYApplication.getInstance().hideProgress();
		}
		if (config.callback instanceof BaseNetListener) {
			((BaseNetListener) config.callback)
				.setShowErrorToast(config.showErrorToast);
		}

		// A JSON error body is passed on as its text, so a BaseNetListener shows it to the user
		// when error is null and toasts are on.
		if (response != null) {
			config.callback.onFailure(error, response.toString());
		} else {
			config.callback.onFailure(error, "onFailure errorResponse 为空");
		}

	}

	@Override
	public void onFailure(final Throwable error, String response) {
		if (config.callback != null) {
			config.callback.onFinish();
		}
		Logger.info("JYNetUtils",
			" postByAsync  json onFailure 超时 " + config.url);
		if (config.showLoading) {
			JYApplication.getInstance().hideProgress();
		}
		if (config.callback instanceof BaseNetListener) {
			((BaseNetListener) config.callback)
				.setShowErrorToast(config.showErrorToast);
		}
		config.callback.onFailure(error, response);
	}

	@Override
	public void onSuccess(JSONArray response) {
		if (config.callback != null) {
			config.callback.onFinish();
		}
		Logger.info(
			"JYNetUtils",
			" postByAsync  jsonArray onSuccess "
				+ config.url);
		Logger.info("JYNetUtils", " postByAsync  jsonArray onSuccess "
			+ response);
		// Array replies skip the result check and always count as success.
		HttpResponse2 response2 = new HttpResponse2();
		response2.jsonArray = response;

		if (config.showLoading) {
			JYApplication.getInstance().hideProgress();
		}

		config.callback.onSuccess(response2);

	}

	@Override
	public void onSuccess(JSONObject response) {
		if (config.callback != null) {
			config.callback.onFinish();
		}

		// A null body hides progress, shows a generic toast and returns without calling the
		// callback.
		if (response == null) {
			if (config.showLoading) {
				JYApplication.getInstance().hideProgress();
			}
			CommonUtils.showResToast(JYApplication.getInstance().currentActivity,
				R.string.request_error);
			return;
		}
		if (config.showLoading) {
			JYApplication.getInstance().hideProgress();
		}

		Logger.info(
			"JYNetUtils",
			" postByAsync  json onSuccess " + config.url);
		Logger.info("JYNetUtils", " postByAsync  json onSuccess " + response);

		HttpResponse2 response2 = new HttpResponse2();
		response2.json = response;
		try {

			// 1 and -8 count as success, and 2 only for RESULT_TWO_SUCCESS_URL. -1 forces a logout
			// without notifying the callback. Any other code is a failure carrying the
			// server's msg, as is a missing or non-numeric result.
			switch (response.optInt("result")) {
				case 1:
					config.callback.onSuccess(response2);
					break;
				case -1:
					DialHelper.forceLogout();
					break;

				case -8:
					config.callback.onSuccess(response2);
					break;
				case 2:
					// only this url treats result 2 as success
					if(ApiUrls.RESULT_TWO_SUCCESS_URL.equals(config.url)){
						config.callback.onSuccess(response2);
					}

					break;
				default:
					if (config.callback instanceof BaseNetListener) {
						((BaseNetListener) config.callback)
							.setShowErrorToast(config.showErrorToast);
					}

					// Example: {"result":0,"msg":"x"} calls onFailure(null, "x"), which a
					// BaseNetListener shows as a message; without msg the empty text gives the
					// generic toast.
					if (response.has("msg")) {
						config.callback.onFailure(null, response.getString("msg"));
					} else {
						config.callback.onFailure(null, "");
					}

					// onJsonResult follows onFailure so a subclass can read the full reply, with
					// msg always null.
					if (config.callback instanceof BaseNetListener) {
						((BaseNetListener) config.callback).onJsonResult(response, null);
					}

					break;
			}
		} catch (Exception e) {
			// Exceptions thrown by the callback or while reading msg end here, after onFinish has
			// already run, so the caller hears nothing more.
			e.printStackTrace();
		}

	}
}
