/*
 * Receives location fixes for MapDetailActivity. Each fix is logged and its raw latitude and
 * longitude are stored, then the map is centred. When preset coordinates are given, the map
 * centres on them and draws a single custom "current position" marker. Otherwise it centres on the
 * fix itself, fills in the address if none is known yet, and starts a reverse-geocode lookup
 * chosen by mapType. That lookup's result arrives later in MapGeocodeListener.
 */
package com.obnefen.zhcrm.module.work.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;

public class MapLocationListener implements BDLocationListener {

    final MapDetailActivity activity;

    public MapLocationListener(MapDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes that arrive before the map view exists, or after it is gone, are ignored.
        if (location == null || activity.mMapView == null)
            return;
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        // GPS fixes add speed and satellite count to the log, and network fixes add the address
        // string; other location types log only the common fields.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
        }
        Logger.log(sb.toString());

        // The raw fix is stored on every call, even when the map is shown at preset coordinates.
        // xIndex holds latitude and yIndex holds longitude.
        activity.xIndex = location.getLatitude();
        activity.yIndex = location.getLongitude();

        LatLng locData;
        // The preset branch needs both indexX and indexY to be non-empty and the round-detail mode
        // to be off. Both strings must parse as doubles, or parseDouble throws. This branch starts
        // no reverse geocoding.
        if (!TextUtils.isEmpty(activity.indexX) && !TextUtils.isEmpty(activity.indexY) && !activity.showRoundDetail) {
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100).latitude(Double.parseDouble(activity.indexX))
                    .longitude(Double.parseDouble(activity.indexY)).build();

            activity.baiduMap.setMyLocationData(locationData);
            // Existing overlays are removed so that only the marker added below remains on the
            // map.
            activity.baiduMap.clear();
            activity.defaultLatLng = new LatLng(Double.parseDouble(activity.indexX), Double.parseDouble(activity.indexY));
            locData = activity.defaultLatLng;
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(locData);
            activity.baiduMap.animateMapStatus(u);

            activity.baiduMap.clear();
            // The marker icon is rendered from an inflated layout, with its compound drawables
            // removed and its width capped at maxTextWidth. It shows "当前位置" followed by the
            // current address.
            View markerView = LayoutInflater.from(activity).inflate(R.layout.v5_item_baidumarket, null);
            TextView textView = (TextView) markerView.findViewById(R.id.tv_position);
            textView.setCompoundDrawables(null, null, null, null);
            textView.setMaxWidth(activity.maxTextWidth);
            textView.setText("当前位置\n" + activity.address);

            activity.markerIcon = BitmapDescriptorFactory.fromView(markerView);
            activity.markerOptions = new MarkerOptions().icon(activity.markerIcon).position(locData);
            activity.markerOptions.icon(activity.markerIcon);
            activity.baiduMap.addOverlay(activity.markerOptions);
        } else {
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            activity.baiduMap.setMyLocationData(locationData);

            activity.defaultLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            locData = activity.defaultLatLng;
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(locData);
            activity.baiduMap.animateMapStatus(u);

            // The address is filled from the fix only when empty, so an address already set by the
            // geocoder is not overwritten.
            if (TextUtils.isEmpty(activity.address)) {
                activity.address = location.getAddrStr();
                activity.showCurrentAddress(activity.address);
            }

            // mapType 0 geocodes the fix directly. mapType 1 first converts the stored
            // latitude/longitude pair with convertCoordinate and passes its two results to the
            // AMap lookup. Any other value starts no lookup.
            if (activity.mapType == 0)
                activity.reverseGeocodeLocation(location);
            else if (activity.mapType == 1) {
                double[] latlng = activity.convertCoordinate(activity.xIndex, activity.yIndex);
                activity.reverseGeocodeAmap(latlng[0], latlng[1]);
            }
        }
    }
}
