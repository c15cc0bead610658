/*
 * Handles the add-group button by opening the group screen's name-input dialog in add mode.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

/**
 * 添加分组点击
 */

class AddGroupClickListener implements View.OnClickListener {
    private final GroupManageActivity activity;

    AddGroupClickListener(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // GroupSaveClickListener reads a position only in edit mode.
        activity.showInputDialog(activity.typeAdd, "请输入分组名称", "添加分组", 0);
    }
}
