/*
 * Forwards ResponseHandler events into the owning BaseNetTask's errorMessage and statusCode
 * fields.
 */
package com.obnefen.zhcrm.net.http;

import android.os.Message;

import org.apache.http.HttpResponse;

class ResponseBridge extends ResponseHandler {
	final BaseNetTask task;

	ResponseBridge(BaseNetTask task) {
		super();
		this.task = task;
	}

	@Override
	public void storeMessage(String message) {
		task.errorMessage = message;
	}

	@Override
	public void onFailure(Throwable e, String response) {
		task.errorMessage = task.onFailure(e, response);
	}

	@Override
	void storeStatusCode(HttpResponse response) {
		task.statusCode = response.getStatusLine().getStatusCode();
		// The status code is saved on the task before the base handler's own handling.
		super.storeStatusCode(response);
	}

	@Override
	protected void dispatchMessage(Message msg) {
		// Messages go straight to handleMessage.
		this.handleMessage(msg);
	}
}
