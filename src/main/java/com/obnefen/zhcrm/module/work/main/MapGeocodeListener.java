/*
 * Handles reverse-geocoding results for MapDetailActivity, and does so only while its mapType is
 * 1. Each successful result may update the activity's address and display, then rebuilds
 * addressList with the formatted address first and each nearby POI title after it.
 * MarkerClickListener later reads that list. Forward-geocoding results are ignored.
 */
package com.obnefen.zhcrm.module.work.main;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.obnefen.zhcrm.api.Logger;

import java.util.ArrayList;
import java.util.List;

class MapGeocodeListener implements OnGeocodeSearchListener {
    final MapDetailActivity activity;

    MapGeocodeListener(MapDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
    }

    // 逆地理编码回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // Callbacks arriving while mapType is anything other than 1 are dropped entirely and do
        // not even count toward retryCount.
        if (activity.mapType == 1) {
            Logger.log("code = " + code);
            if (code == 0) {
                if (result != null) {
                    RegeocodeAddress address = result.getRegeocodeAddress();
                    if (address != null) {
                        String addr = address.getFormatAddress();
                        Logger.log("addr = " + addr);
                        // The list is reused and cleared before each rebuild. If the new address
                        // is empty, the list is left empty, and marker clicks then show the
                        // no-nearby-list toast.
                        if (activity.addressList == null)
                            activity.addressList = new ArrayList<String>();
                        else
                            activity.addressList.clear();

                        if (!TextUtils.isEmpty(addr)) {
                            // The display is refreshed only when the address is new; a
                            // case-insensitive match leaves the shown text untouched.
                            if (TextUtils.isEmpty(activity.address) || !addr.equalsIgnoreCase(activity.address)) {
                                activity.address = addr;
                                activity.showCurrentAddress(addr);
                            }

                            activity.addressList.add(activity.address);
                            List<PoiItem> poiList = address.getPois();
                            if (result != null && poiList != null && !poiList.isEmpty()) {
                                for (int i = 0; i < poiList.size(); i++) {
                                    PoiItem poi = poiList.get(i);
                                    activity.addressList.add(poi.getTitle());
                                }
                            }
                        }
                    }
                }
            }

            // Counted on every callback while mapType is 1, whatever the code or result.
            activity.retryCount++;
        }
    }
}
