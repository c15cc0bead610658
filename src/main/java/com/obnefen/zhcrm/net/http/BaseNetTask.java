/*
 * HttpTask variant that runs the request on the calling thread, since sendRequest calls the
 * worker's run directly. Its ResponseBridge listener stores the status code and failure text on
 * this task, where onFailure's return value becomes errorMessage.
 */
package com.obnefen.zhcrm.net.http;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public abstract class BaseNetTask extends HttpTask {

	protected String errorMessage;
	protected ResponseHandler listener = new ResponseBridge(this);

	@Override
	protected void sendRequest(DefaultHttpClient client, HttpContext context,
		HttpUriRequest request, String contentType, ResponseHandler responseHandler,
		Context contextd) {
		if (contentType != null) {
			request.addHeader("Content-Type", contentType);
		}

		new HttpRequestWorker(client, context, request, responseHandler).run();
	}

	@SuppressWarnings("unused")
	int statusCode;

	public abstract String onFailure(Throwable e, String response);
}
