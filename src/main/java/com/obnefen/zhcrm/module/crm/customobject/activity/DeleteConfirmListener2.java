/*
 * Sends the delete request for the current deal record once the user confirms. It picks the public
 * or the ordinary delete endpoint from isPublic and hands the response to DeleteCallback, which
 * keeps this listener to reach the activity and the confirmed label.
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

/**
 * Confirm dialog click listener that sends the delete request.
 */
class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final DealDetailMoreMenuListener menu;
    final String operation;

    DeleteConfirmListener2(DealDetailMoreMenuListener menu, String operation) {
        this.menu = menu;
        this.operation = operation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<NameValuePair> params = new ArrayList<>();
        String url;
        // Only the exact string "1" selects the public endpoint; any other value, including null,
        // uses DELETE_DATA.
        if ("1".equals(menu.activity.isPublic)) {
            url = ApiUrls.DELETE_PUBLIC_DATA;
            params.add(new BasicNameValuePair("isPublic", menu.activity.isPublic));
        } else {
            url = ApiUrls.DELETE_DATA;
        }
        // dataIds is left out entirely when dataId is null or empty, while objectId is always
        // sent.
        if (!TextUtils.isEmpty(menu.activity.dataId)) {
            params.add(new BasicNameValuePair("dataIds", menu.activity.dataId));
        }
        params.add(new BasicNameValuePair("objectId", menu.activity.linkObjectId));
        NetUtils.postAsync(url, params, new DeleteCallback(this));
    }
}
