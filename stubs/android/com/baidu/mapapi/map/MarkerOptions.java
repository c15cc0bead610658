// Stand-in for the Baidu map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	@Override
	Overlay createOverlay() {
		// A missing icon passes here, while the Baidu SDK throws for it.
		if (position == null) {
			throw new IllegalStateException("marker position not set");
		}
		return new Marker(position, icon);
	}
}
