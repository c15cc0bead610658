/*
 * Opens the group screen's name-input dialog in edit mode for the row it was bound to.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

/**
 * 编辑分组点击
 */
class EditGroupClickListener implements View.OnClickListener {
    private final GroupListAdapter adapter;
    private final int position;

    EditGroupClickListener(GroupListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View v) {
        // GroupSaveClickListener uses this position to find the group id in activity.groups.
        adapter.activity.showInputDialog(adapter.activity.typeEdit, "请输入分组名称", "编辑分组", position);
    }
}
