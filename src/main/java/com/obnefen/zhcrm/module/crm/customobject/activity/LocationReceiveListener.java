/*
 * Receives location fixes and moves the nearby-customer map to each one. For every fix it stores
 * the coordinates on the activity, shows them as the my-location point, pans the camera there and
 * loads nearby customers. The first fix with an address also sets up the position marker.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 定位请求监听器
 */

public class LocationReceiveListener implements BDLocationListener {
    private final NearByCustomerActivity activity;

    public LocationReceiveListener(NearByCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // 没有位置或 map view 为空时不处理
        if (location == null || activity.mMapView == null) return;
        activity.latitude = location.getLatitude();//纬度
        activity.longitude = location.getLongitude();//经度
        MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            .direction(100)
            .latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
        activity.baiduMap.setMyLocationData(locData);
        activity.defaultLocation = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(activity.defaultLocation);
        activity.baiduMap.animateMapStatus(u);
        // Nearby customers are reloaded on every fix that gets this far, not only on the first.
        activity.loadNearby(activity.latitude, activity.longitude);
        // Runs while locatedAddress is empty. It is then set to the address, so the block does not
        // run again unless that address is empty.
        if (TextUtils.isEmpty(activity.locatedAddress)) {
            activity.locatedAddress = location.getAddrStr();
            // If a marker already exists, for example one placed by MapStatusListener or
            // NearbyCustomerCallback, the client is not stopped here.
            if (activity.marker == null) {
                MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .icon(activity.locationIcon);
                activity.marker = (Marker) activity.baiduMap.addOverlay(options);
                activity.marker.setIcon(activity.locationIcon);
                // Stopping the client ends further fixes until RelocateClickListener starts it
                // again.
                activity.locationClient.stop();
            }
        }
    }
}
