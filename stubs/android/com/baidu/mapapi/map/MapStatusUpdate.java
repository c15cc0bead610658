// Stand-in for the Baidu map SDK's MapStatusUpdate (a change of centre, zoom or visible box).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	/** The status this update leads to from current, on a view of the given size. */
	MapStatus apply(MapStatus current, int width, int height) {
		if (bounds != null) {
			return new MapStatus(bounds.getCenter(), MapView.zoomToFit(bounds, width, height, current.zoom));
		}
		LatLng t = target != null ? target : current.target;
		float z = Float.isNaN(zoom) ? current.zoom : MapView.clampZoom(zoom);
		return new MapStatus(t, z);
	}
}
