/*
 * Runs when the delete dialog's confirm button is pressed. It picks the public or private delete
 * endpoint from the activity's isPublic flag and builds form parameters from the current record.
 * It posts them asynchronously with a DeleteResultCallback, which reaches back through this
 * listener to its label and activity.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 确认删除listener
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PopupMenuItemClickListener outer;
    final String name;

    DeleteConfirmListener(PopupMenuItemClickListener outer, String name) {
        this.outer = outer;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String requestUrl;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Only the exact string "1" selects the public endpoint, and only then is isPublic sent.
        // Any other value, including null, uses DELETE_DATA.
        if ("1".equals(outer.activity.isPublic)) {
            requestUrl = ApiUrls.DELETE_PUBLIC_DATA;
            params.add(new BasicNameValuePair("isPublic",
                    outer.activity.isPublic));
        } else {
            requestUrl = ApiUrls.DELETE_DATA;
        }
        // dataIds is left out when dataId is null or empty, while objectId is always sent.
        if (!TextUtils.isEmpty(outer.activity.dataId)) {
            params.add(new BasicNameValuePair("dataIds",
                    outer.activity.dataId));
        }
        params.add(new BasicNameValuePair("objectId",
                outer.activity.objectId));
        NetUtils.postAsync(requestUrl,
                params, new DeleteResultCallback(this));
    }
}
