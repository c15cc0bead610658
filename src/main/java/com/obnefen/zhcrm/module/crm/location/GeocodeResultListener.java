/*
 * Receives Amap reverse-geocode replies for SelectAddressActivity, rebuilds its shared addressList
 * from the nearby points of interest and hands that list to the activity's adapter. Replies count
 * only while the activity's mapMode is 1, and forward-geocode replies are ignored.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地址监听
 */
class GeocodeResultListener implements GeocodeSearch.OnGeocodeSearchListener {
    final SelectAddressActivity activity;

    GeocodeResultListener(SelectAddressActivity activity1) {
        this.activity = activity1;
    }

    public void onGeocodeSearched(GeocodeResult result, int rcode) {
    }

    public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
        if (activity.mapMode != 1)
            return;
        // The loading bar is hidden before the result code is checked, so it also goes away when
        // the query fails.
        activity.lin_loading.setVisibility(View.GONE);
        // Only code 0 is handled; any other code leaves the previous rows on screen.
        if (rcode == 0) {
            if (result != null) {
                RegeocodeAddress address = result.getRegeocodeAddress();
                if (address != null) {
                    List<PoiItem> pois = address.getPois();
                    // The list is cleared in place rather than replaced, so the activity and
                    // adapter keep working on the same list object.
                    if (activity.addressList != null) {
						activity.addressList.clear();
					} else {
						activity.addressList = new ArrayList<AddressItem>();
					}
                    // With no points of interest, the cleared list is still passed to the adapter,
                    // which empties the visible list.
                    if (pois != null) {
                        for (int i = 0; i < pois.size(); i++) {
                            PoiItem poiItem = pois.get(i);
                            String title = poiItem.getTitle();
                            String text = poiItem.getSnippet();
                            LatLonPoint point = poiItem.getLatLonPoint();
							AddressItem addrItem = new AddressItem(activity);
							addrItem.setName(title);
							addrItem.setDetail(text);
							addrItem.setLatitude(point.getLatitude());
							addrItem.setLongitude(point.getLongitude());
                            activity.addressList.add(addrItem);
                        }
                    }
                    activity.addressAdapter.refreshList(activity.addressList);
                }
            }
        }
    }
}
