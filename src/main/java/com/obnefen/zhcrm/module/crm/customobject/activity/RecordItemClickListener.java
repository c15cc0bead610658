/*
 * Handles taps on rows in DataListActivity, mapping the list position to dataRows by subtracting
 * the header views. In checkbox mode, a tap toggles the row in checkedRows up to choiceNumber;
 * with single choice it also returns the row as the result. Otherwise the tap opens a detail
 * screen chosen by isWorkObject and objectId, started with request code 300.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.module.work.main.WorkDetailActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final DataListActivity activity;

    RecordItemClickListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps on headers or on an empty list are ignored. With one header, position 0 is the
        // header and position 1 is dataRows[0].
        if (activity.dataRows == null || activity.dataRows.size() == 0
                || position - activity.lv_record.getHeaderViewsCount() < 0) {
            return;
        }
        JSONObject clickData = activity.dataRows.get(position - activity.lv_record.getHeaderViewsCount());
        if (activity.showCheckbox) {
            Intent data = new Intent();
            ArrayList<CustomField> dataSet = new ArrayList<CustomField>();
            try {
                // getString throws if "Id" or "DataName" is missing. The exception is only
                // printed, and the result is then built with an empty dataSet. optInt gives 0 for
                // a missing "chanceCount".
                CustomField customField = new CustomField(clickData.getString("Id"), clickData.getString("DataName"));
                customField.setLevel(clickData.optInt("chanceCount"));
                dataSet.add(customField);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //设置参数，当前点击的位置
            int itemIndex = activity.getIntent().getIntExtra("itemIndex", -1);
            data.putExtra("itemIndex", itemIndex);
            data.putExtra("dataSet", dataSet);

            // With choiceNumber 1, the first tap sets the result and asks the activity to finish.
            // finish does not end this method, so the selection code below still runs.
            if (activity.choiceNumber == 1) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
            // The selection icon is looked up inside the tapped row's view by selectViewId.
            ImageView selectCover_iv = (ImageView) view.findViewById(activity.selectViewId);
            if(!selectCover_iv.isSelected()){
                selectCover_iv.setSelected(true);
            }else{
                selectCover_iv.setSelected(false);
            }
            boolean isExit = false;
            int delPosition = 0;
            // Membership is decided by an equal "Id" string. The first match is the one removed.
            for (int i = 0; i < activity.checkedRows.size(); i++) {
                JSONObject json = activity.checkedRows.get(i);
                if (json.optString("Id").equals(clickData.optString("Id"))) {
                    isExit = true;
                    delPosition = i;
                    break;
                }
            }
            // A checked row is unchecked and removed. A new row is added only while fewer than
            // choiceNumber are checked; otherwise a toast reports the limit.
            if (isExit) {
                activity.checkedRows.remove(delPosition);
                activity.listAdapter.setSelectedItems(activity.checkedRows);
                selectCover_iv.setImageResource(activity.itemStyle.getUncheckedIconRes());
            } else {
                if (activity.checkedRows.size() < activity.choiceNumber) {
                    activity.checkedRows.add(clickData);
                    activity.listAdapter.setSelectedItems(activity.checkedRows);
                    selectCover_iv.setImageResource(activity.itemStyle.getCheckedIconRes());
                } else {
                    Toast.makeText(activity.getActivity(), "超出可选数量", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Intent openDetail = new Intent();
            // 查看详情
            // When isWorkObject returns true, the row opens in WorkDetailActivity.
            if (activity.isWorkObject()) {
                try {
                    JSONObject jdetail = activity.dataRows
                            .get(position - activity.lv_record.getHeaderViewsCount());
                    // For objectId "2" outside a work report, a row owned by the current user is
                    // marked read in place before the detail opens.
                    if (!activity.isWorkReport && ("2").equals(activity.objectId)
                            && jdetail.optString("ownerId").equals(activity.getJYApplication().currentUser.getUserId())) {
                        jdetail.put("statusStr", "已读");
                        jdetail.put("status", "1");
                        activity.listAdapter.notifyDataSetChanged();
                    }
                    openDetail.setClass(activity.getActivity(), WorkDetailActivity.class);
                    openDetail.putExtra("INTENT_GETOBJECT_ID", activity.objectId);
                    // Work rows are identified by their "dataId" field, while the other objects
                    // below use "Id".
                    openDetail.putExtra("INTENT_DATAID", clickData.getString("dataId"));
                    if (activity.isWorkReport) {
                        openDetail.putExtra("HIDE_ALL_BUTTON", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Object "8" opens DealDetailActivity, "5" opens CustomerDetailActivity, and any
                // other object opens ObjectDetailsActivity. Only the first linkDataList entry's
                // code is passed as linkDataId.
                if (!TextUtils.isEmpty(activity.objectId) && activity.objectId.equals("8")) {
                    openDetail = new Intent(activity.getActivity(),
                            DealDetailActivity.class);
                } else if (!TextUtils.isEmpty(activity.objectId) && activity.objectId.equals("5")) {
                    openDetail = new Intent(activity.getActivity(),
                            CustomerDetailActivity.class);
                } else {
                    openDetail = new Intent(activity.getActivity(),
                            ObjectDetailsActivity.class);
                    // 传递相关对象参数
                    if (activity.linkDataList != null && !activity.linkDataList.isEmpty()) {
                        openDetail.putExtra("linkObjectId", activity.linkObjectId);
                        openDetail.putExtra("linkDataId", activity.linkDataList.get(0).getCode());
                    }
                }

                String dataId = clickData.optString("Id");
                // The isPublic extra is added only when the value is exactly "1".
                if (!TextUtils.isEmpty(activity.isPublic) && "1".equals(activity.isPublic)) {
                    openDetail.putExtra("isPublic", activity.isPublic);
                }
                openDetail.putExtra("objectId", activity.objectId);
                openDetail.putExtra("dataId", dataId);
            }
            if (null != openDetail) {
                activity.getActivity().startActivityForResult(openDetail, 300);
            }

        }

    }
}
