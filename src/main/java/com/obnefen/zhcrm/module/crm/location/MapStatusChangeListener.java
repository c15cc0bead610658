/*
 * Follows the Baidu map while it is dragged and looks up an address for the point where it stops.
 * While the map moves, the marker follows the map's target. When the move ends, a loading view is
 * shown, the marker is created if needed, and a reverse geocode is started. mapMode 0 uses Baidu
 * coordinates directly. Any other value converts them to AMap's coordinate system first. The
 * result arrives asynchronously through the chosen search's own callback.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
	final SelectAddressActivity activity;

	MapStatusChangeListener(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
		// The activity's latitude and longitude always track the current target, so later lookups
		// use the last point shown.
		LatLng latLng = mapStatus.target;
		activity.latitude = latLng.latitude;
		activity.longitude = latLng.longitude;
		LatLng point = new LatLng(activity.latitude, activity.longitude);
		if (activity.marker != null) {
			activity.marker.setPosition(point);
		}
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		activity.lin_loading.setVisibility(View.VISIBLE);
		LatLng latLng = mapStatus.target;
		activity.latitude = latLng.latitude;
		activity.longitude = latLng.longitude;
		activity.pendingLatLng = new LatLng(activity.latitude, activity.longitude);
		// The marker is created lazily on the first finished move, because baiduMap is available
		// by then. After that the existing marker is only moved.
		if (activity.marker == null) {
			final MarkerOptions ooA = new MarkerOptions()
					.position(activity.pendingLatLng).icon(activity.markerIcon);
			activity.marker = (Marker) (activity.baiduMap.addOverlay(ooA));
			activity.marker.setIcon(activity.markerIcon);
		} else {
			activity.marker.setPosition(activity.pendingLatLng);
		}
		if (activity.mapMode == 0) {
			activity.reverseGeoCoder
					.reverseGeoCode(new ReverseGeoCodeOption()
							.location(new LatLng(activity.latitude, activity.longitude)));
		} else {
			// bd09ToGcj02 returns latitude in g[0] and longitude in g[1], matching the order
			// LatLonPoint expects.
			double[] g = activity.bd09ToGcj02(activity.latitude, activity.longitude);

			LatLonPoint latlonPoint = new LatLonPoint(g[0], g[1]);
			RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
			activity.geocodeSearch.getFromLocationAsyn(query);
		}

	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
	}
}
