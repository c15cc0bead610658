// Stand-in for the CRM backend: what its endpoints share.
package com.obnefen.zhcrm.stub;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers the endpoints share: numbers and blanks in params, pages of rows.
 */
final class Values {
	private Values() {
	}

	/** The number, or -1 when value is not one. */
	static int toInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/** The rows of one page with total = the number of pages and the page asked for. */
	static JSONObject page(List<JSONObject> rows, int page, int size) throws JSONException {
		JSONArray slice = new JSONArray();
		int from = (Math.max(page, 1) - 1) * Math.max(size, 1);
		for (int i = from; i < rows.size() && i < from + size; i++) {
			slice.put(rows.get(i));
		}
		int pages = (rows.size() + Math.max(size, 1) - 1) / Math.max(size, 1);
		return CrmServer.ok().put("rows", slice).put("page", page).put("total", pages);
	}
}
