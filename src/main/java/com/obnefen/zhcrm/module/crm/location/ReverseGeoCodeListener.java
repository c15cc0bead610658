/*
 * Receives Baidu reverse-geocode replies for SelectAddressActivity while its mapMode is 0. It
 * turns the returned points of interest into AddressItem rows in the activity's shared
 * addressList, then refreshes the adapter. Forward-geocode replies are ignored.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

class ReverseGeoCodeListener implements OnGetGeoCoderResultListener {
    final SelectAddressActivity activity;

    ReverseGeoCodeListener(SelectAddressActivity activity1) {
        this.activity = activity1;
    }

    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (activity.mapMode != 0)
            return;
        activity.lin_loading.setVisibility(View.GONE);
        // A null result is treated like an empty one: the list is cleared and the adapter is
        // refreshed with no rows.
        List<PoiInfo> poiList = result == null ? null : result.getPoiList();
        if (activity.addressList != null) {
			// The list is cleared in place, as the Amap listener does, so the adapter keeps the
			// same list object.
			activity.addressList.clear();
		} else {
			activity.addressList = new ArrayList<AddressItem>();
		}
        if (poiList != null && poiList.size() != 0) {
            for (int i = 0; i < poiList.size(); i++) {
                PoiInfo poiItem = poiList.get(i);
                String title = poiItem.name;
                String text = poiItem.address;
                LatLng point = poiItem.location;
                AddressItem addrItem = new AddressItem(activity);
                addrItem.setName(title);
                addrItem.setDetail(text);
                addrItem.setLatitude(point.latitude);
                addrItem.setLongitude(point.longitude);
                activity.addressList.add(addrItem);
            }
        }
        activity.addressAdapter.refreshList(activity.addressList);
    }
}
