package com.obnefen.zhcrm.net.core;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A reply handed to NetCallback.onSuccess: the JSON object body (json), a JSON array body
 * (jsonArray) or, without the JSON callback, the raw text (content).
 */
public class HttpResponse2 {
	public JSONObject json;
	public JSONArray jsonArray;
	public String content;
}
