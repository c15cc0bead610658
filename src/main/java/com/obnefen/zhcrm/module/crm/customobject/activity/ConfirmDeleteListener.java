/*
 * Runs when deletion is confirmed in the dialog from DeleteGroupClickListener, and sends the
 * group's id to the group-delete endpoint.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.obnefen.zhcrm.api.ApiUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 确认删除按钮
 */

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    private final DeleteGroupClickListener parent;

    ConfirmDeleteListener(DeleteGroupClickListener parent) {
        this.parent = parent;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("groupId", parent.group.optString("id")));
        // The third argument is false here, as it is for add and edit, while RefreshGroupRunnable
        // passes true for the plain list load.
        parent.adapter.activity.requestGroups(ApiUrls.GROUP_DELETE, params, false);
    }
}
