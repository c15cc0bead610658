/*
 * Opens a rename dialog prefilled with the current group name. The EditText is handed to
 * GroupRenameConfirmListener, which reads it when the user confirms.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * 改名
 */
class GroupRenameClickListener implements View.OnClickListener {
    final GroupTalkActivity activity;

    GroupRenameClickListener(GroupTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder renameDialog = new AlertDialog.Builder(activity);
        renameDialog.setTitle("群聊名称");
        EditText nameInput = new EditText(activity);
        nameInput.setText(activity.groupName);
        renameDialog.setView(nameInput);
        renameDialog.setPositiveButton("取消", null);
        // Confirm is in the negative slot and cancel in the positive slot. Cancel has a null
        // listener, so it only closes the dialog.
        renameDialog.setNegativeButton("确定", new GroupRenameConfirmListener(this, nameInput));
        renameDialog.create().show();
    }
}
