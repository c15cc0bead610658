/*
 * Runs on HttpTask's shared executor thread, executing one request through the given client and
 * context.
 */
package com.obnefen.zhcrm.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Sends one request and reports the reply, or the error, and then the finish to its handler.
 */
class HttpRequestWorker implements Runnable {
	private final DefaultHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final ResponseHandler handler;

	HttpRequestWorker(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
		ResponseHandler handler) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void run() {
		HttpResponse response;
		try {
			response = client.execute(request, context);
		} catch (Exception e) {
			handler.sendFailureMessage(e, null);
			handler.sendFinishMessage();
			return;
		}
		// Finish is sent last on both paths, so onFinish follows onSuccess or onFailure when both
		// are posted to the same looper.
		handler.sendResponseMessage(response);
		handler.sendFinishMessage();
	}
}
