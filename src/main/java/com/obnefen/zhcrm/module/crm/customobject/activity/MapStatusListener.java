/*
 * Keeps the position marker at the center of the map while the user pans. During a move it updates
 * the activity's coordinates and moves the marker with the map. When the move ends it also records
 * lastLocation and reloads nearby customers for the new center.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图状态监听器
 */

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    private final NearByCustomerActivity activity;

    MapStatusListener(NearByCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // The status target is the map's center point.
        LatLng target = mapStatus.target;
        activity.latitude = target.latitude;
        activity.longitude = target.longitude;
        LatLng ll = new LatLng(activity.latitude, activity.longitude);
        // The marker is created here if needed, because a move can happen before any location fix
        // or search result has placed one.
        if (activity.marker == null) {
            MarkerOptions options = new MarkerOptions().position(ll).icon(activity.locationIcon);
            activity.marker = (Marker) activity.baiduMap.addOverlay(options);
            activity.marker.setIcon(activity.locationIcon);
        } else {
            activity.marker.setPosition(ll);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LatLng target = mapStatus.target;
        activity.latitude = target.latitude;
        activity.longitude = target.longitude;
        // lastLocation is set only when a move ends, not on each step of the move.
        activity.lastLocation = new LatLng(activity.latitude, activity.longitude);
        if (activity.marker == null) {
            MarkerOptions options = new MarkerOptions().position(activity.lastLocation).icon(activity.locationIcon);
            activity.marker = (Marker) activity.baiduMap.addOverlay((options));
            activity.marker.setIcon(activity.locationIcon);
        } else {
            activity.marker.setPosition(activity.lastLocation);
        }
        // Loading runs only when the move ends, so one pan causes one load instead of one for each
        // step.
        activity.loadNearby(activity.latitude, activity.longitude);
    }
}
