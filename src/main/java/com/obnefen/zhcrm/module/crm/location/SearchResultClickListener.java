/*
 * Looks up the tapped row's PoiInfo in activity.poiList by position, puts its coordinates into the
 * "latitude" and "longitude" extras of a RESULT_OK result, and finishes the search screen.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * Returns the tapped place's coordinates to SelectAddressActivity, which moves the map there and
 * looks up the nearby addresses.
 */
class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final SearchAddressActivity activity;

	SearchResultClickListener(SearchAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps while poiList is null or at a position past its end, so get cannot throw.
		if (activity.poiList == null || position >= activity.poiList.size()) {
			return;
		}
		PoiInfo poi = activity.poiList.get(position);
		Intent intent = new Intent();
		intent.putExtra("latitude", poi.location.latitude);
		intent.putExtra("longitude", poi.location.longitude);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
