/*
 * Rebuilds the nearby-customer map and list from a search response. It clears all overlays and the
 * customer list and puts the position marker back at the activity's coordinates. It then adds each
 * returned customer to the list and draws a numbered marker at that customer's lat and lng. The
 * adapter is refreshed last, so the row numbers match the marker numbers.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import org.json.JSONArray;

class NearbyCustomerCallback extends BaseNetListener{
    private final NearByCustomerActivity activity;

    NearbyCustomerCallback(NearByCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        // Clearing the map also removes the position marker, so a new one is added and stored in
        // activity.marker right after.
        activity.baiduMap.clear();
        activity.customers.clear();
        MarkerOptions options = new MarkerOptions().position(new LatLng(activity.latitude, activity.longitude)).icon(activity.locationIcon);
        activity.marker = (Marker) activity.baiduMap.addOverlay((options));
        activity.marker.setIcon(activity.locationIcon);
        JSONArray jsonArray = response.json.optJSONArray("dataList");
        for (int i = 0; i < jsonArray.length(); i++) {
            activity.customers.add(jsonArray.optJSONObject(i));
            // Reading back with get(i) works because the list was just cleared, so index i matches
            // the array index.
            double latitude = activity.customers.get(i).optDouble("lat");
            double longitude = activity.customers.get(i).optDouble("lng");
            TextView textView = new TextView(activity.getActivity());
            int number = i + 1;
            textView.setText(number + "");
            textView.setBackgroundResource(R.drawable.icon_nearby_customer_big);
            textView.setPadding(0, 5, 0, 0);
            textView.setTextSize(11);
            textView.setTextColor(activity.getResources().getColor(R.color.color_6));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // The marker icon is drawn from a TextView that shows the 1-based number on the
            // customer icon background.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(textView);
            MarkerOptions ooA = new MarkerOptions().position(new LatLng(latitude, longitude)).icon(bitmap);
            Marker marker = (Marker) activity.baiduMap.addOverlay(ooA);
            marker.setIcon(bitmap);
        }
        activity.adapter.refreshList(activity.customers);
    }
}
