/*
 * Opens a map screen for a record's location when the location row is clicked. Latitude comes from
 * yaxis1 and longitude from xaxis1 in the field JSON. If either is empty, nothing happens. On a
 * private record, the charge users, share users and owner go to NearByCustomerActivity with
 * numeric coordinates. Everyone else goes to MapDetailActivity with the coordinates as strings
 * plus the address.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obnefen.zhcrm.module.work.main.MapDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

class MapLocationClickListener implements View.OnClickListener {
    final CustomerDetailActivity activity;
    final JSONObject locationData;

    MapLocationClickListener(CustomerDetailActivity activity, JSONObject locationData) {
        this.activity = activity;
        this.locationData = locationData;
    }

    @Override
    public void onClick(View v) {
        // optString returns an empty string for a missing key, so absent coordinates also end the
        // click here.
        if (TextUtils.isEmpty(locationData.optString("yaxis1"))
                || TextUtils.isEmpty(locationData.optString("xaxis1"))) {
            return;
        }

        String loginUserId = activity.getJYApplication().currentUser
                .getUserId();
        // The user id must equal one of the lists' ids. isPublic "1" always
        // takes the MapDetailActivity branch.
        if (!"1".equals(activity.isPublic)
                && (containsId(activity.chargeUserIds, loginUserId)
                || containsId(activity.shareUserIds, loginUserId)
                || (activity.ownerId
                .equals(loginUserId)))) {
            Intent intent = new Intent(activity.getActivity(),
                    NearByCustomerActivity.class);
            // optDouble gives NaN for text that is not a number; the empty checks above only rule
            // out missing values.
            intent.putExtra("latitude",
                    locationData.optDouble("yaxis1"));
            intent.putExtra("longitude",
                    locationData.optDouble("xaxis1"));
            intent.putExtra("id", activity.dataId);
            activity.startActivity(intent);
        } else {

            Intent intent = new Intent(activity.getActivity(),
                    MapDetailActivity.class);
            intent.putExtra("index_x",
                    locationData.optString("yaxis1"));
            intent.putExtra("index_y",
                    locationData.optString("xaxis1"));
            intent.putExtra("address",
                    locationData.optString("value"));
            intent.putExtra("type", 2);
            intent.putExtra("isShowRoundDetail", false);
            activity.startActivity(intent);
        }
    }

    /**
     * Scans the array in order, comparing each entry as a string with id. An empty array gives
     * false.
     */
    private static boolean containsId(JSONArray ids, String id) {
        for (int i = 0; i < ids.length(); i++) {
            if (id.equals(ids.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
