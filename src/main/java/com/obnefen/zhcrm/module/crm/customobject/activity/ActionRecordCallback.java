/*
 * Applies one page of action records to the ActionRecordActivity. It advances the activity's
 * paging fields and appends each record object to the shared recordList, clearing the list first
 * on a refresh. It then asks the activity to redraw. A JSON error on page or pageCount is only
 * printed, and the list is not changed.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 操作记录回调
class ActionRecordCallback extends BaseNetListener {
    final ActionRecordActivity activity;
    final boolean refresh;

    ActionRecordCallback(ActionRecordActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        JSONObject data = response.json;
        try {
            // Stores the next page to request, so a response with page 3 sets page to 4.
            activity.page = data.getInt("page") + 1;
            activity.pageCount = data.getInt("pageCount");
            JSONArray dataList = data.optJSONArray("dataList");

            if (refresh) {
                activity.recordList.clear();
            }

            for (int i = 0; dataList != null && i < dataList.length(); i++) {
                activity.recordList.add(dataList.optJSONObject(i));
            }

            activity.showRecords(activity.recordList, refresh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
