package com.obnefen.zhcrm.net.http;

/**
 * Text reply callback: onSuccess gets the body text; onFailure and onFinish come from
 * ResponseHandler.
 */
public class HttpCallback extends ResponseHandler {

	@Override
	public void storeMessage(String content) {
		onSuccess(content);
	}

	public void onSuccess(String content) {
	}
}
