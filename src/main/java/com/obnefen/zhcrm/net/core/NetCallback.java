package com.obnefen.zhcrm.net.core;

/**
 * Outcome of one request; JsonResponseListener calls onFinish before onSuccess or onFailure.
 */
public interface NetCallback {
	void onFinish();

	void onSuccess(HttpResponse2 response);

	void onFailure(Throwable error, String content);
}
