/*
 * Confirm handler for deleting the record shown in AddActivity. It posts the layout builder's
 * delete URL and parameters, and DeleteResponseHandler closes the screen on success.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.DialogInterface;

import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final AddActivity activity;

    DeleteClickListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String api = activity.layoutBuilder.getDeleteUrl();
        HashMap<String, String> params = activity.layoutBuilder.getDeleteParams();
        List<NameValuePair> query = new ArrayList<>();
        // With null params the post still goes out, with an empty pair list; otherwise each map
        // entry becomes one name-value pair, in the map's iteration order.
        if (params != null) {
            for (String key : params.keySet()) {
                NameValuePair item = new BasicNameValuePair(key, params.get(key));
                query.add(item);
            }
        }
        NetUtils.postAsync(api, query, new DeleteResponseHandler(this));
    }
}
