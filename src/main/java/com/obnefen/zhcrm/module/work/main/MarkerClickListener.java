/*
 * Opens the nearby-address list when a map marker is tapped, or shows a toast when addressList is
 * missing or empty.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.Marker;
import com.obnefen.zhcrm.utils.CommonUtils;

class MarkerClickListener implements OnMarkerClickListener {

    final MapDetailActivity activity;

    MarkerClickListener(MapDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (activity.addressList == null || activity.addressList.size() == 0) {
            CommonUtils.showSafeToast(activity, "暂无附近位置列表");
        } else {
            Intent intent = new Intent(activity, MapListActivity.class);
            // The previous choice is passed as "oldName": selectedAddress if set, otherwise the
            // current address.
            intent.putStringArrayListExtra("poiInfoList", activity.addressList);
            if (!TextUtils.isEmpty(activity.selectedAddress))
                intent.putExtra("oldName", activity.selectedAddress);
            else
                intent.putExtra("oldName", activity.address);
            // Set before launching so the activity can skip its next resume handling; the result
            // comes back under request code 10.
            activity.skipNextResume = true;
            activity.startActivityForResult(intent, 10);
        }

        // Returning true consumes the click in both branches.
        return true;
    }

}
