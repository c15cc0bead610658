/*
 * Applies a follow-up list response: it stores the total and the next page, hands the rows to
 * appendRows with the request's refresh flag, then updates the list. Success, failure and raw JSON
 * results each dismiss the loading dialog when there is one.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONObject;

/**
 * Async callback for loading the follow-up list data.
 */
class FollowListLoadCallback extends BaseNetListener {
    final FollowListActivity activity;
    final boolean refresh;

    FollowListLoadCallback(FollowListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        JSONObject json = response.json;
        activity.pageCount = json.optInt("total");
        // currentPage is the server page plus one, so a reply for page 1 sets 2; appendRows runs
        // before updateList.
        activity.currentPage = json.optInt("page") + 1;
        activity.appendRows(json, refresh);
        activity.updateList();
    }

    @Override
    public void onFailure(Throwable e, String json) {
        super.onFailure(e, json);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        activity.lv_record.setUpdateTime();
        activity.lv_record.setLoading(2);
    }

    @Override
    public void onJsonResult(JSONObject jsonObject, String json) {
        super.onJsonResult(jsonObject, json);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
