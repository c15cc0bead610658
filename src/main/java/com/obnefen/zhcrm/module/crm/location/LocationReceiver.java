/*
 * Handles location fixes for SelectAddressActivity by writing the city, coordinates and map center
 * straight into the activity's fields. A fix can start a one-time address search. When the
 * activity is waiting for a location, the fix also recenters the map and refreshes nearby
 * addresses through the provider chosen by mapMode.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

public class LocationReceiver implements BDLocationListener{

	final SelectAddressActivity activity;

	public LocationReceiver(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || activity.mMapView == null) {
			return;
		}
		activity.city = location.getCity();
		// isSearch is cleared before the launch, so the search screen opens only for the first fix
		// that arrives while an initial address is set.
		if (!TextUtils.isEmpty(activity.initialAddr)  && activity.isSearch) {
				activity.isSearch = false;
				Intent intent = new Intent(activity.getActivity(), SearchAddressActivity.class);
				intent.putExtra("address", activity.initialAddr);
				// A fix without a city falls back to a fixed default, so the search screen always
				// gets a non-empty city.
				if (TextUtils.isEmpty(activity.city)) {
					activity.city = "深圳";
				}
				intent.putExtra("city", activity.city);
				activity.startActivityForResult(intent, activity.searchRequestCode);
		}
		// Only the first fix after waitingLocation is set moves the map, and the flag is cleared
		// so that later fixes leave the map where it is.
		if (!activity.waitingLocation) {
			return;
		}
		activity.waitingLocation = false;
		activity.latitude = location.getLatitude();
		activity.longitude = location.getLongitude();
		activity.center = new LatLng(location.getLatitude(), location.getLongitude());
		if (activity.marker != null) {
			activity.marker.setPosition(activity.center);
		}
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(activity.center);
		// If the map was not fetched yet, this call only obtains it and does not animate or
		// search. The next fix that is waited for does the recentering.
		if (activity.baiduMap == null) {
			activity.baiduMap = activity.mMapView.getMap();
		} else {
			activity.baiduMap.animateMapStatus(u);
			if(activity.mapMode == 0){
				activity.moveToLatLng();
			}else{
				activity.searchAmapAddress();
			}
		}
	}

}
