/*
 * Confirm handler that posts a delete of the activity's data and passes the reply to
 * SubmitResponseHandler, which carries the menu action along.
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

class SubmitClickListener implements DialogInterface.OnClickListener {
    final OperationMenuListener owner;
    final String action;

    SubmitClickListener(OperationMenuListener owner, String action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = ApiUrls.DELETE_DATA;
        List<NameValuePair> postParams = new ArrayList<>();
        // When isPublic is "1", the public delete endpoint is used and isPublic is also sent.
        // Otherwise the regular endpoint is called without it.
        if ("1".equals(owner.activity.isPublic)) {
            url = ApiUrls.DELETE_PUBLIC_DATA;
            postParams.add(new BasicNameValuePair("isPublic", owner.activity.isPublic));
        }
        // dataIds is left out when empty, while objectId is always added.
        if (!TextUtils.isEmpty(owner.activity.dataIds))
            postParams.add(new BasicNameValuePair("dataIds", owner.activity.dataIds));
        postParams.add(new BasicNameValuePair("objectId", owner.activity.objectId));
        NetUtils.postAsync(url, postParams, new SubmitResponseHandler(this));
    }
}
