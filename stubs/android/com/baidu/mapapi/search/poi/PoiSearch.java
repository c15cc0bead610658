// Stand-in for the Baidu search SDK's PoiSearch: keyword search answered from the local place table.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.geo.PlaceTable;

/**
 * Matches the keyword against the known places' names and addresses, in the given city. Without a
 * city, matches in more than one city make the keyword ambiguous. Results reach the listener on
 * the main looper.
 */
public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** False when there is no keyword or this search is destroyed. */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (destroyed || option == null || option.keyword == null) {
			return false;
		}
		final PoiResult result = search(option);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private static PoiResult search(PoiCitySearchOption option) {
		List<PlaceTable.Place> found = PlaceTable.search(option.keyword, option.city);
		if (found.isEmpty()) {
			return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		if (option.city == null || option.city.length() == 0) {
			Set<String> cities = new HashSet<String>();
			for (PlaceTable.Place p : found) {
				cities.add(p.city);
			}
			if (cities.size() > 1) {
				return new PoiResult(SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, null);
			}
		}
		List<PoiInfo> page = new ArrayList<PoiInfo>();
		int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
		int from = Math.max(0, option.pageNum) * capacity;
		for (int i = from; i < found.size() && i < from + capacity; i++) {
			page.add(GeoCoder.toPoiInfo(found.get(i)));
		}
		return new PoiResult(SearchResult.ERRORNO.NO_ERROR, page);
	}
}
