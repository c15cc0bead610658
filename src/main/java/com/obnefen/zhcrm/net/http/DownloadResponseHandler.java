/*
 * Reads the reply body as bytes rather than text, and checks its Content-Type before the usual
 * status check in ResponseHandler. Callers override onSuccess and onFailure, which are dispatched
 * like the base callbacks.
 */
package com.obnefen.zhcrm.net.http;

import android.os.Message;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Binary reply callback: onSuccess gets the body bytes. A reply whose Content-Type is not one of
 * the allowed types (null allows any) or whose status is 300 or above is a failure.
 */
public class DownloadResponseHandler extends ResponseHandler {
	private final String[] allowedContentTypes;

	public DownloadResponseHandler(String[] allowedContentTypes) {
		this.allowedContentTypes = allowedContentTypes;
	}

	public void onSuccess(byte[] data) {
	}

	public void onFailure(Throwable error, byte[] data) {
	}

	@Override
	void sendResponseMessage(HttpResponse response) {
		if (isAllowed(response.getFirstHeader("Content-Type"))) {
			super.sendResponseMessage(response);
			return;
		}
		storeStatusCode(response);
		// A refused type is reported with the reply's status code and no body, because the body is
		// never read; the worker still sends finish afterwards.
		sendFailureMessage(new HttpResponseException(response.getStatusLine().getStatusCode(),
			"Content-Type not allowed"), null);
	}

	@Override
	Object readBody(HttpEntity entity) throws IOException {
		return EntityUtils.toByteArray(entity);
	}

	private boolean isAllowed(Header contentType) {
		if (allowedContentTypes == null) {
			return true;
		}
		if (contentType == null) {
			return false;
		}
		// Parameters after ';' are dropped and case is ignored, so "Image/PNG; charset=x" matches
		// "image/png".
		String type = contentType.getValue().split(";")[0].trim();
		for (String allowed : allowedContentTypes) {
			if (allowed.equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			case SUCCESS:
				onSuccess((byte[]) msg.obj);
				break;
			case FAILURE:
				// This is overridden because the base handler would cast the byte array to String.
				// The body slot is null when no body was read, and FINISH falls through to the
				// base onFinish.
				Object[] failure = (Object[]) msg.obj;
				onFailure((Throwable) failure[0], (byte[]) failure[1]);
				break;
			default:
				super.handleMessage(msg);
				break;
		}
	}
}
