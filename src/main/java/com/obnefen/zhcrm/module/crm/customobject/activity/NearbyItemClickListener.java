/*
 * Opens the customer detail screen for the tapped nearby customer and passes its id.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * 列表项目点击
 */
class NearbyItemClickListener implements AdapterView.OnItemClickListener {
    private final NearByCustomerActivity activity;

    NearbyItemClickListener(NearByCustomerActivity activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Header rows are subtracted so the index matches activity.customers; with one header, row
        // 1 opens customers[0].
        int posi = i - activity.lv_record.getHeaderViewsCount();
        JSONObject object = activity.customers.get(posi);
        String dataId = object.optString("id");
        CustomerDetailActivity.start(activity.getActivity(), false, "5", dataId);
    }
}
