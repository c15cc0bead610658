package com.obnefen.zhcrm.net.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Receives the outcome of one request from its worker and hands it on as messages: on the
 * looper of the thread that created the handler, or, when that thread has none, right on the
 * worker thread. A reply with status 300 or above is a failure carrying the body text.
 */
public class ResponseHandler {
	protected static final int SUCCESS = 0;
	protected static final int FAILURE = 1;
	protected static final int FINISH = 2;

	private final Handler handler;

	public ResponseHandler() {
		if (Looper.myLooper() != null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					ResponseHandler.this.handleMessage(msg);
				}
			};
		} else {
			handler = null;
		}
	}

	/** Called with the body text of a successful reply. */
	public void storeMessage(String message) {
	}

	/** Called when the request fails; response is the body text, or null without a reply. */
	public void onFailure(Throwable error, String response) {
	}

	/** Called after success or failure. */
	public void onFinish() {
	}

	/** Sees the reply before its body is read. */
	void storeStatusCode(HttpResponse response) {
	}

	/** Worker side: turns the reply into a success or failure message. */
	void sendResponseMessage(HttpResponse response) {
		storeStatusCode(response);
		StatusLine status = response.getStatusLine();
		Object body = null;
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				body = readBody(entity);
			}
		} catch (IOException e) {
			sendFailureMessage(e, null);
			return;
		}
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(),
				status.getReasonPhrase()), body);
		} else {
			dispatchMessage(obtainMessage(SUCCESS, body));
		}
	}

	/** The body as the callbacks take it: text. */
	Object readBody(HttpEntity entity) throws IOException {
		return EntityUtils.toString(entity, "UTF-8");
	}

	void sendFailureMessage(Throwable error, Object response) {
		dispatchMessage(obtainMessage(FAILURE, new Object[] { error, response }));
	}

	void sendFinishMessage() {
		dispatchMessage(obtainMessage(FINISH, null));
	}

	protected Message obtainMessage(int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	/** Posts the message to the handler's looper, or handles it here when there is none. */
	protected void dispatchMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	protected void handleMessage(Message msg) {
		switch (msg.what) {
			case SUCCESS:
				storeMessage((String) msg.obj);
				break;
			case FAILURE:
				Object[] failure = (Object[]) msg.obj;
				onFailure((Throwable) failure[0], (String) failure[1]);
				break;
			case FINISH:
				onFinish();
				break;
			default:
				break;
		}
	}
}
