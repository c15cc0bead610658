/*
 * Handles a choice in the group list dialog. It maps the tapped index to a group id and posts a
 * move-to-group request for the current record, reporting success through TransferSuccessCallback.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.DialogInterface;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 分组选择
class GroupChooseClickListener implements DialogInterface.OnClickListener {
    final GroupListCallback callback;
    final String[] groupIds;

    GroupChooseClickListener(GroupListCallback callback, String[] groupIds) {
        this.callback = callback;
        this.groupIds = groupIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row. groupIds is built in the same order as the dialog's names, so
        // index 2 picks the third group's id.
        String id = groupIds[which];
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("myGroupId", id));
        params.add(new BasicNameValuePair("dataIds", callback.activity.dataId));

        NetUtils.postAsync(ApiUrls.MOVE_TO_GROUP, params, new TransferSuccessCallback(this));
    }
}
