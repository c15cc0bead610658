/*
 * Asks for confirmation before the user leaves the group. Confirming hands off to
 * GroupExitConfirmListener, which reaches the activity through this listener's field.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.app.AlertDialog;
import android.view.View;

/**
 * 点击删除并退出
 */
class GroupExitClickListener implements View.OnClickListener {

    final GroupTalkActivity activity;

    GroupExitClickListener(GroupTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(activity);
        exitDialog.setTitle("提示");
        exitDialog.setMessage("删除并退出后，将不再接受此群聊信息");
        // The confirm action sits in the negative-button slot and the cancel label in the positive
        // slot. Cancel has no listener, so it only dismisses the dialog.
        exitDialog.setNegativeButton("确定", new GroupExitConfirmListener(this));
        exitDialog.setPositiveButton("取消", null);
        exitDialog.create().show();
    }
}
