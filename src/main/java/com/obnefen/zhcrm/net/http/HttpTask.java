/*
 * Builds an HTTP POST from RequestParams and hands it to an HttpRequestWorker on one thread pool
 * shared by every HttpTask. Each instance keeps its own client and context and reuses them for
 * every request it sends.
 */
package com.obnefen.zhcrm.net.http;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Posts RequestParams to a url on a background thread; the handler hears the outcome (see
 * ResponseHandler for the thread it runs on).
 */
@SuppressWarnings("deprecation")
public class HttpTask {
	/**
	 * Twenty seconds, used both for connecting and for waiting on data from the socket.
	 */
	private static final int TIMEOUT = 20 * 1000;
	/**
	 * A cached pool starts threads as needed and reuses idle ones, so requests run side by side
	 * instead of queueing behind each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext;

	public HttpTask() {
		httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		httpContext = new BasicHttpContext();
	}

	/**
	 * POSTs the params as a urlencoded or, with a file, multipart body.
	 */
	public void execute(String url, RequestParams params, ResponseHandler handler) {
		HttpPost post = new HttpPost(url);
		// Null params or a null entity send a POST with no body.
		HttpEntity entity = params == null ? null : params.toEntity();
		if (entity != null) {
			post.setEntity(entity);
		}
		sendRequest(httpClient, httpContext, post, null, handler, null);
	}

	protected void sendRequest(DefaultHttpClient client, HttpContext context,
		HttpUriRequest request, String contentType, ResponseHandler responseHandler,
		Context androidContext) {
		// execute passes null here, so the request's Content-Type comes from the entity.
		if (contentType != null) {
			request.addHeader("Content-Type", contentType);
		}
		EXECUTOR.execute(new HttpRequestWorker(client, context, request, responseHandler));
	}
}
