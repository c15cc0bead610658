// Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding answered from the local place table.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import stubs.geo.PlaceTable;

/**
 * The address of a point is that of the nearest known place; its POIs are the known places within
 * 1 km, nearest first. Results reach the listener on the main looper.
 */
public class GeoCoder {
	static final double POI_RADIUS = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** False when the option has no location or this coder is destroyed. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = reverse(option.location);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private static ReverseGeoCodeResult reverse(LatLng point) {
		double[] gcj = PlaceTable.bd09ToGcj(point.latitude, point.longitude);
		PlaceTable.Place nearest = PlaceTable.nearest(gcj[0], gcj[1]);
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		for (PlaceTable.Place p : PlaceTable.within(gcj[0], gcj[1], POI_RADIUS)) {
			pois.add(toPoiInfo(p));
		}
		ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest == null ? null : nearest.address, pois);
		if (nearest == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		return result;
	}

	/** The place as a Baidu POI, with its point in BD-09. */
	public static PoiInfo toPoiInfo(PlaceTable.Place p) {
		PoiInfo info = new PoiInfo();
		info.name = p.name;
		info.address = p.address;
		double[] bd = PlaceTable.gcjToBd09(p.lat, p.lng);
		info.location = new LatLng(bd[0], bd[1]);
		return info;
	}
}
