/*
 * Handles one page of the email list. On a refresh it first empties the activity's items, then
 * appends the reply's dataList, sets totalPages and the next pageNum, and sends message 1 to the
 * activity's handler.
 */
package com.obnefen.zhcrm.module.crm.emall;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class EmailListCallback extends BaseNetListener {

	final EmailListActivity activity;
	final boolean refresh;

	EmailListCallback(EmailListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(HttpResponse2 response2) {
		try {
			if (refresh) {
				activity.items.clear();
			}
			JSONObject response = response2.json;
			activity.totalPages = response.optInt("total");
			// Example: a reply with page 2 sets pageNum to 3 for the next load-more.
			activity.pageNum = response.optInt("page") + 1;
			JSONArray array = response.optJSONArray("dataList");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					activity.items.add(array.getJSONObject(i));
				}
			}
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			// A parse failure is only logged, so message 1 is not sent and items may hold part of
			// a page.
			e.printStackTrace();
		}
	}

	@Override
	public void onJsonResult(JSONObject response, String resultFlag) {
		super.onJsonResult(response, resultFlag);
		// Message 102 is sent after the base handling on every call.
		activity.handler.sendEmptyMessage(102);
	}


}
