/*
 * Handles the confirm button of the group-name dialog and sends the typed name to the add or edit
 * endpoint, chosen by the type given at construction.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;

import com.obnefen.zhcrm.api.ApiUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 分组保存点击（输入弹框点是）
 */

class GroupSaveClickListener implements DialogInterface.OnClickListener {
    private final GroupManageActivity activity;
    private final EditText input;
    private final int type;
    private final int position;

    GroupSaveClickListener(GroupManageActivity activity, EditText input, int type, int position) {
        this.activity = activity;
        this.input = input;
        this.type = type;
        this.position = position;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // The text is sent exactly as typed; nothing here trims it or checks that it is empty.
        String groupName = input.getText().toString();
        if (type == activity.typeAdd) {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("groupName", groupName));
            activity.requestGroups(ApiUrls.GROUP_ADD, params, false);
        }
        // The two checks are separate ifs, so a type that matches neither sends nothing.
        if (type == activity.typeEdit) {
            ArrayList<NameValuePair> params = new ArrayList<>();
            // For edits, the position indexes activity.groups, which GroupListCallback2 fills
            // without the entries whose id is "0".
            params.add(new BasicNameValuePair("id", activity.groups.get(position).optString("id")));
            params.add(new BasicNameValuePair("groupName", groupName));
            activity.requestGroups(ApiUrls.GROUP_EDIT, params, false);
        }
    }
}
