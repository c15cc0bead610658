/*
 * Binds each nearby customer JSON object to a numbered list row with its name, address and
 * distance from the activity's current coordinates.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;

import java.util.List;

import org.json.JSONObject;

class NearbyCustomerAdapter extends BaseListAdapter {
    private final NearByCustomerActivity activity;

    NearbyCustomerAdapter(NearByCustomerActivity activity, Context context, List datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        this.activity = activity;
    }

    public void bindItem(ViewHolder viewHolder, JSONObject customer, int position) {
        TextView tv_companyName = (TextView) viewHolder.findView(R.id.tv_companyName);
        TextView tv_position = (TextView) viewHolder.findView(R.id.tv_position);
        TextView tv_distance = (TextView) viewHolder.findView(R.id.tv_distance);
        TextView tv_address = (TextView) viewHolder.findView(R.id.tv_address);
        // Rows are numbered from 1, the same numbers NearbyCustomerCallback draws on the map
        // markers.
        tv_position.setText(position + 1 + "");
        tv_companyName.setText(customer.optString("customerName"));
        // The distance is computed at bind time from the activity's current latitude and
        // longitude, which MapStatusListener updates as the map moves.
        double distance = DistanceUtil.getDistance(new LatLng(activity.latitude, activity.longitude), new LatLng(customer.optDouble("lat"), customer.optDouble("lng")));
        // DistanceUtil gives meters, shown here as kilometers to two decimals; 1500 m shows as
        // "1.50" followed by the kilometer unit.
        tv_distance.setText(String.format("%.2f", distance / 1000) + "公里");
        tv_address.setText(customer.optString("address"));
    }

    @Override public void convert(ViewHolder viewHolder, Object item, int position) {
        bindItem(viewHolder, (JSONObject) item, position);
    }
}
