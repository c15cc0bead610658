// Stand-in for the Baidu map demo's overlayutil.OverlayManager: puts a set of overlays on a map and fits the map to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** The overlays to show. */
	public abstract List<OverlayOptions> getOverlayOptions();

	@Override
	public abstract boolean onMarkerClick(Marker marker);

	/** Adds the current overlay options to the map. */
	public final void addToMap() {
		if (baiduMap == null) {
			return;
		}
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions o : options) {
				baiduMap.addOverlay(o);
			}
		}
	}

	/** Centres and zooms the map so that every marker of the overlay options is in view. */
	public final void zoomToSpan() {
		if (baiduMap == null) {
			return;
		}
		List<OverlayOptions> options = getOverlayOptions();
		if (options == null) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (OverlayOptions o : options) {
			if (o instanceof MarkerOptions && ((MarkerOptions) o).getPosition() != null) {
				builder.include(((MarkerOptions) o).getPosition());
			}
		}
		LatLngBounds bounds = builder.build();
		if (bounds != null) {
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
		}
	}
}
