package com.obnefen.zhcrm.net.http;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses the body as JSON: an object (null for an empty body) goes to onSuccess(JSONObject), an
 * array to onSuccess(JSONArray); any other body is a failure with the text. A failed reply whose
 * body is a JSON object goes to onFailure(Throwable, JSONObject).
 */
public class JsonHttpHandler extends HttpCallback {

	public void onSuccess(JSONObject response) {
	}

	public void onSuccess(JSONArray response) {
	}

	public void onFailure(Throwable error, JSONObject response) {
	}

	@Override
	public void onSuccess(String content) {
		Object json;
		try {
			json = parse(content);
		} catch (JSONException e) {
			onFailure(e, content);
			return;
		}
		if (json == null || json instanceof JSONObject) {
			onSuccess((JSONObject) json);
		} else if (json instanceof JSONArray) {
			onSuccess((JSONArray) json);
		} else {
			onFailure(new JSONException("Unexpected reply: " + content), content);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == FAILURE) {
			Object[] failure = (Object[]) msg.obj;
			Throwable error = (Throwable) failure[0];
			String content = (String) failure[1];
			Object json = null;
			try {
				json = parse(content);
			} catch (JSONException e) {
				// not JSON: handed on as text
			}
			if (json instanceof JSONObject) {
				onFailure(error, (JSONObject) json);
			} else {
				onFailure(error, content);
			}
		} else {
			super.handleMessage(msg);
		}
	}

	private static Object parse(String content) throws JSONException {
		if (content == null || content.trim().length() == 0) {
			return null;
		}
		return new JSONTokener(content.trim()).nextValue();
	}
}
