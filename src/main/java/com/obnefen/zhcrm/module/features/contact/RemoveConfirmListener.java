/*
 * On confirming removal, asks the activity to submit it; the member to drop is the one
 * PermissionDialogClickListener stored in selectedIndex.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.DialogInterface;

class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final PermissionDialogClickListener permissionDialog;

    RemoveConfirmListener(PermissionDialogClickListener permissionDialog) {
        this.permissionDialog = permissionDialog ;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        permissionDialog.rowListener.adapter.activity.submitChange(true , false);
    }
}
