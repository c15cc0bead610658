/*
 * Base callback that turns request failures into user feedback. A toast appears only when the
 * show-error flag is set, which JsonResponseListener copies from the request's config just before
 * each failure call.
 */
package com.obnefen.zhcrm.net.core;

import android.text.TextUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONObject;

public abstract class BaseNetListener implements NetCallback {

	@Override
	public void onFinish() {
	}

	@Override
	public void onFailure(Throwable e, String response) {
		Logger.debug("JYNetListener--isShowException-是否显示连接异常提示---"
			+ isShowErrorToast);
		if (isShowErrorToast) {
			// A thrown error always gets the generic text, and its message goes only to the log;
			// otherwise a non-empty response, such as the server's msg, is shown as is.
			if (e != null) {

				String message = e.getMessage();
				Logger.debug("NetListener "
					+ (TextUtils.isEmpty(message) ? "NetListener message isEmpty"
					: message));
				CommonUtils.showResToast(JYApplication.getInstance().currentActivity,
					R.string.request_error);
			} else {
				if (!TextUtils.isEmpty(response)) {
					CommonUtils.showInfoMessage(response);
				} else {
					Logger.debug("NetListener error 为null ");
					CommonUtils.showResToast(JYApplication.getInstance().currentActivity,
						R.string.request_error);
				}
			}
		}
	}

	public void onJsonResult(JSONObject json, String msg) {
	}

	private boolean isShowErrorToast = false;

	public void setShowErrorToast(boolean isShowErrorToast1) {
		isShowErrorToast = isShowErrorToast1;
	}

}
