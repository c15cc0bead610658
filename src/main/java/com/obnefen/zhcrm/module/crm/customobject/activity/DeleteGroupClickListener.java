/*
 * Asks for confirmation before a group is deleted, with a dialog titled with the group's name
 * whose delete button passes control to ConfirmDeleteListener.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONObject;

/**
 * 删除分组点击
 */
class DeleteGroupClickListener implements View.OnClickListener {
    /**
     * Package-visible so ConfirmDeleteListener can reach the activity through the adapter and read
     * the group's id.
     */
    final GroupListAdapter adapter;
    final JSONObject group;

    DeleteGroupClickListener(GroupListAdapter adapter, JSONObject group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity.getActivity());
        builder.setTitle(group.optString("groupName"));
        builder.setMessage("删除分组后，该分组的客户信息将被移至全部客户状态中？");
        builder.setPositiveButton("取消", null);
        builder.setNegativeButton("删除", new ConfirmDeleteListener(this));
        builder.show();
    }
}
