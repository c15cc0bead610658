/*
 * Opens WorkDetailActivity for a tapped record row, passing the activity's object id and the row's
 * dataId, with the result under request code 1100.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.module.work.main.WorkDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

// 工作item点击
class WorkItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerDetailActivity activity;

    WorkItemClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.getActivity(),
                WorkDetailActivity.class);
        // List positions include header views, so subtracting the header count maps the tap onto
        // recordList. With one header, position 3 reads recordList index 2.
        JSONObject main = activity.recordList.get(
                position
                        - activity.lv_record
                        .getHeaderViewsCount());

        // If dataId is missing, getString throws after the object id is set, and the screen still
        // opens without INTENT_DATAID.
        try {
            intent.putExtra("INTENT_GETOBJECT_ID",
                    activity.objectId);// 对象ID
            intent.putExtra("INTENT_DATAID",
                    main.getString("dataId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.startActivityForResult(intent,
                1100);
    }
}
