/*
 * Applies a detail-and-records reply to ObjectDetailsActivity. It stores the detail JSON, paging
 * values, companyId and funSet on the activity. On the first load it builds the list header; later
 * it rebinds the existing one. It then binds the actions, parses the records and shows them.
 * Success, failure and JSON results each dismiss the loading dialog if one exists, and JSON errors
 * or network failures reset the list's update time and loading state.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

import java.util.ArrayList;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONException;
import org.json.JSONObject;

class RecordDataCallback extends BaseNetListener {
	final ObjectDetailsActivity activity;
	final boolean isLoadMore;

	RecordDataCallback(ObjectDetailsActivity activity, boolean isLoadMore) {
		this.activity = activity;
		this.isLoadMore = isLoadMore;
	}

	@Override
	public void onSuccess(HttpResponse2 data) {
		try {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}

			JSONObject jsonObject = data.json;
			activity.detail = jsonObject;
			activity.total = jsonObject.optInt("total");
			// The next page to request is the returned page plus one, e.g. page 2 in the reply
			// makes pageIndex 3.
			activity.pageIndex = jsonObject.optInt("page") + 1;
			activity.companyId = jsonObject.optString("companyId");
			activity.funSet = jsonObject.optJSONArray("funSet");

			activity.in_dynamic_btn.setVisibility(View.VISIBLE);
			// headerPending makes the header be added only once; clearing it means later replies
			// only rebind its contents.
			if (activity.headerPending) {
				activity.lv_record.addHeaderView(ObjectDetailsActivity.buildHeaderView(activity, jsonObject), null, false);
				activity.headerPending = false;
				activity.refreshHeader();
			} else {
				activity.bindDetail(jsonObject);
			}

			activity.bindActions(jsonObject);

			ArrayList<JSONObject> list = ObjectDetailsActivity.parseRecords(activity, jsonObject, isLoadMore);
			ObjectDetailsActivity.updateList(activity, list);
		} catch (JSONException e) {
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.lv_record.setUpdateTime();
		activity.lv_record.setLoading(2);
	}

	@Override
	public void onJsonResult(JSONObject jsonObject, String msg) {
		super.onJsonResult(jsonObject, msg);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}
