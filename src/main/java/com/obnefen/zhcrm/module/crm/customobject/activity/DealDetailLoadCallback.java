/*
 * Handles the response to a deal-detail request: it copies paging and record identity fields into
 * the activity, sets up the header and function menu only for the first page, then binds records
 * and ends the refresh. Every outcome, whether success, failure or raw JSON result, dismisses the
 * activity's loading dialog when one exists.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONObject;

/**
 * Async callback for loading deal detail data (records + header info).
 */
class DealDetailLoadCallback extends BaseNetListener {
    final DealDetailActivity activity;
    final boolean refresh;

    DealDetailLoadCallback(DealDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        JSONObject json = response.json;
        activity.total = json.optInt("total");
        // The stored page is the server's page plus one, which is the next page to request; a
        // reply for page 1 gives 2, and the check below uses that value to recognise the first
        // page.
        activity.page = json.optInt("page") + 1;
        activity.dataName = json.optString("dataName");
        activity.ownerId = json.optString("ownerId");
        activity.typeId = json.optString("typeId");
        activity.dealId = json.optString("dataId");

        if (activity.page == 2) {
            activity.in_dynamic_btn.setVisibility(View.VISIBLE);
            DealDetailActivity.bindHeader(activity, json);
            activity.funSet = json.optJSONArray("funSet");
            activity.setupFunctions();
            activity.renderDetail(json);
        }
        // Records are bound on every success, and the request's refresh flag is passed through.
        DealDetailActivity.bindRecords(activity, json, refresh);
        activity.finishRefresh();
    }

    @Override
    public void onFailure(Throwable e, String json) {
        super.onFailure(e, json);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // On failure no data fields change; only the list's update time and its loading state are
        // reset.
        activity.lv_record.setUpdateTime();
        activity.lv_record.setLoading(2);
    }

    @Override
    public void onJsonResult(JSONObject json, String response) {
        super.onJsonResult(json, response);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
