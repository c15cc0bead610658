/*
 * Applies a dynamic-detail page response: it stores the total and the next page index, then binds
 * the records. A missing field and a failed request both reset the list's update time and loading
 * state.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async callback for loading dynamic detail data.
 */
class DynamicDetailLoadCallback extends BaseNetListener {
    final DynamicDetailActivity activity;

    DynamicDetailLoadCallback(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        try {
            JSONObject json = response.json;
            // getInt throws JSONException for a missing or non-numeric field; if only page fails,
            // total is already stored but the records are not bound.
            activity.totalCount = json.getInt("total");
            activity.pageIndex = json.getInt("page") + 1;
            DynamicDetailActivity.bindRecords(activity, json);
        } catch (JSONException e) {
            activity.lv_record.setUpdateTime();
            activity.lv_record.setLoading(2);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e, String json) {
        super.onFailure(e, json);
        activity.lv_record.setUpdateTime();
        activity.lv_record.setLoading(2);
    }
}
