/*
 * Opens MapDetailActivity for one row, passing its coordinates and address and turning off the
 * round-detail view.
 */
package com.obnefen.zhcrm.module.crm.customobject.drag;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.work.main.MapDetailActivity;

import org.json.JSONObject;

class MapClickListener implements View.OnClickListener {
    final CustomObjectAdapter adapter;
    private final JSONObject item;

    MapClickListener(CustomObjectAdapter customObjectAdapter, JSONObject jSONObject) {
        this.adapter = customObjectAdapter;
        this.item = jSONObject;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(v.getContext(), MapDetailActivity.class);
            // getString throws if any of the three keys is missing; the catch then logs it and
            // nothing opens.
            intent.putExtra("index_x", this.item.getString("index_x"));
            intent.putExtra("index_y", this.item.getString("index_y"));
            intent.putExtra("address", this.item.getString("address"));
            intent.putExtra("isShowRoundDetail", false);
            v.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
