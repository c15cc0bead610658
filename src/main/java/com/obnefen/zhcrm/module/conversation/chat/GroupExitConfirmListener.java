/*
 * Carries out the group exit once the user confirms. It flags the activity as exiting, then
 * removes the current user from groupId by one of two routes. When FeEprId is 1 it calls the
 * activity's removeMember; for any other value it shows a loading dialog and sends the removal
 * over the socket.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.DialogInterface;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.preference.PrefStore;

class GroupExitConfirmListener implements DialogInterface.OnClickListener {

    final GroupExitClickListener groupExitDialog;

    GroupExitConfirmListener(GroupExitClickListener exitDialog) {
        this.groupExitDialog = exitDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before either request path starts, so the flag is already true when the request goes
        // out.
        groupExitDialog.activity.isExiting = true;
        if (PrefStore.getFeEprId() == 1) {
            groupExitDialog.activity.removeMember(JYApplication.getInstance().currentUser.getUserId(),
                    groupExitDialog.activity.groupId);
        } else {
            // The dialog handle is stored on the activity rather than kept in this listener.
            groupExitDialog.activity.progressDialog = LoadingDialog.show(null, " 保存中.....");
            SocketApi.getInstance().sendRemoveMember(JYApplication.getInstance().currentUser.getUserId(),
                    groupExitDialog.activity.groupId);
        }
    }
}
