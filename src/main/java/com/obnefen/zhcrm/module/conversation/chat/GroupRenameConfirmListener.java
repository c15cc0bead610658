/*
 * Validates the new group name, then sends the rename. When FeEprId is 1 it goes through the
 * activity's renameGroup; otherwise it goes through SocketApi.sendRoomEvent behind a loading
 * dialog. Either way, the name label and groupName on the activity are updated.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.preference.PrefStore;

/**
 * 改名确认
 */
class GroupRenameConfirmListener implements DialogInterface.OnClickListener {

    final GroupRenameClickListener renameDialog;
    final EditText nameInput;

    GroupRenameConfirmListener(GroupRenameClickListener renameDialog, EditText nameInput) {
        this.renameDialog = renameDialog;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String oldName = renameDialog.activity.groupName;
        // Accepted names are 1 to 49 characters long. A 50-character name is rejected by this
        // first check, before the empty check runs.
        if (nameInput.getText().toString().length() >= 50) {
            Toast.makeText(renameDialog.activity, "群聊名称限定在50个字符内", Toast.LENGTH_SHORT).show();
        } else if (nameInput.getText().toString().length() == 0) {
            Toast.makeText(renameDialog.activity, "群聊名称不能为空", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(oldName) && oldName.equals(nameInput.getText().toString())) {// 群聊名称没有改变
            return;
        } else {
            if (PrefStore.getFeEprId() == 1) {
                renameDialog.activity.renameGroup(nameInput.getText().toString());
            } else {
                renameDialog.activity.progressDialog = LoadingDialog.show(null, " 保存中.....");
                SocketApi.getInstance().sendRoomEvent(nameInput.getText().toString(), renameDialog.activity.groupId);
            }
            // The label and groupName change as soon as the request is issued, without waiting for
            // its result.
            renameDialog.activity.txt_right_groupname.setText(nameInput.getText().toString());
            renameDialog.activity.groupName = nameInput.getText().toString();
        }
    }
}
