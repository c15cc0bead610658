// Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding answered from the local place table.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import stubs.geo.PlaceTable;

/**
 * The address of a point is that of the nearest known place; its POIs are the known places within
 * the query radius, nearest first. Code 0 means success. Results reach the listener on the main
 * looper.
 */
public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int code);

		void onGeocodeSearched(GeocodeResult result, int code);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		final RegeocodeResult result = regeocode(query);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}

	private static RegeocodeResult regeocode(RegeocodeQuery query) {
		double lat = query.point.getLatitude();
		double lng = query.point.getLongitude();
		PlaceTable.Place nearest = PlaceTable.nearest(lat, lng);
		List<PoiItem> pois = new ArrayList<PoiItem>();
		for (PlaceTable.Place p : PlaceTable.within(lat, lng, query.radius)) {
			pois.add(new PoiItem(new LatLonPoint(p.lat, p.lng), p.name, p.address));
		}
		return new RegeocodeResult(new RegeocodeAddress(nearest == null ? "" : nearest.address, pois));
	}
}
