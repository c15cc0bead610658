/*
 * Network callback for the detail record request. Success and the JSON-result path both dismiss
 * the progress dialog if there is one. On success it copies total, paging and identity fields from
 * the response into the activity. On the first page it also builds the header and the operation
 * menu before binding records. On failure it stamps the list's update time and puts the list into
 * loading state 2.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONObject;

// 档案详情加载回调
class CustomerRecordLoadCallback extends BaseNetListener {
    final CustomerDetailActivity activity;
    final boolean refresh;

    CustomerRecordLoadCallback(CustomerDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        JSONObject data = response.json;
        activity.total = data.optInt("total");
        // page holds the next page to request. A response with page 1 gives 2, which is the value
        // the first-page check below tests.
        activity.page = data.optInt("page") + 1;
        activity.dataName = data.optString("dataName");
        activity.ownerId = data.optString("ownerId");
        activity.typeId = data.optString("typeId");

        // 首页数据加载完成时初始化头部与操作菜单
        if (activity.page == 2) {
            activity.in_dynamic_btn.setVisibility(View.VISIBLE);
            activity.bindHeaderData(data);
            activity.funSet = data.optJSONArray("funSet");
            activity.initOperationMenu();
        }

        activity.bindRecordList(data, refresh);
        activity.refreshViews();
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        activity.lv_record.setUpdateTime();
        activity.lv_record.setLoading(2);
    }

    @Override
    public void onJsonResult(JSONObject jsonObject, String returnValueObj) {
        // The JSON-result path runs the base handling and then only dismisses the dialog. It
        // neither binds data nor resets the list.
        super.onJsonResult(jsonObject, returnValueObj);

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
