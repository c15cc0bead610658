// Stand-in for the Baidu map SDK's DistanceUtil.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import stubs.geo.PlaceTable;

public class DistanceUtil {
	private DistanceUtil() {
	}

	/** Great-circle distance in metres, -1 when a point is missing. */
	public static double getDistance(LatLng p1, LatLng p2) {
		if (p1 == null || p2 == null) {
			return -1;
		}
		return PlaceTable.distance(p1.latitude, p1.longitude, p2.latitude, p2.longitude);
	}
}
