/*
 * On confirming a grant or revoke, asks the activity to submit the change for the users that
 * PermissionDialogClickListener placed in selectedUsers.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.DialogInterface;

class PermissionConfirmListener implements DialogInterface.OnClickListener {
    final PermissionDialogClickListener permissionDialog;

    PermissionConfirmListener(PermissionDialogClickListener permissionDialog) {
        this.permissionDialog = permissionDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        permissionDialog.rowListener.adapter.activity.submitChange(false , true);
    }
}
