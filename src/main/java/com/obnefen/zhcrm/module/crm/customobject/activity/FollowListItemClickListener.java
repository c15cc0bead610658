/*
 * Opens the work detail screen for the tapped follow-up record and passes that record's dataId.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.module.work.main.WorkDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟进列表项目点击 → 工作详情
 */
class FollowListItemClickListener implements AdapterView.OnItemClickListener {
    private final FollowListActivity activity;

    FollowListItemClickListener(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        Intent intent = new Intent(activity.getActivity(), WorkDetailActivity.class);
        // Header rows take the first positions, so their count is subtracted to get an index into
        // records; with one header, position 3 reads records[2].
        JSONObject jsonObject = activity.records.get(pos - activity.lv_record.getHeaderViewsCount());
        try {
            intent.putExtra("INTENT_GETOBJECT_ID", "5");
            intent.putExtra("INTENT_DATAID", jsonObject.getString("dataId"));
        } catch (JSONException e) {
            // If dataId is missing, the trace is only printed and the screen still opens without
            // INTENT_DATAID.
            e.printStackTrace();
        }
        activity.startActivityForResult(intent, 1100);
    }
}
