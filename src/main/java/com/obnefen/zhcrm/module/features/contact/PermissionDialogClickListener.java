/*
 * Handles a row's two-item menu. Item 0 grants edit rights to a view-only member (userType 1) or
 * revokes them (userType 0), loading that single member into selectedUsers before asking for
 * confirmation. Item 1 records the row as selectedIndex and asks to confirm removal. Confirmed
 * choices go to PermissionConfirmListener or RemoveConfirmListener.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.DialogInterface;

import com.obnefen.zhcrm.bean.ContactBean;

import java.util.ArrayList;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    final ContactRowClickListener rowListener;
    final int position;
    final boolean viewOnly;

    PermissionDialogClickListener(ContactRowClickListener rowListener, int position, boolean viewOnly) {
        this.rowListener = rowListener;
        this.position = position;
        this.viewOnly = viewOnly;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContactBean bean = rowListener.adapter.activity.members.get(position);
        switch (which) {
            case 0: {
                String msg;
                if (viewOnly) {
                    rowListener.adapter.activity.userType = 1;
                    // The message asks to confirm granting edit rights and notes that the assignee
                    // may view and edit the client's basic data.
                    msg = "确定给[" + bean.getName() + "]分配修改权限吗?" + "\n(被分配人员可以查看和修改客户相关联的基本资料)";
                } else {
                    rowListener.adapter.activity.userType = 0;
                    msg = "确定给[" + bean.getName() + "]撤回修改权限吗?" + "\n(被撤回人员不可修改客户相关联的基本资料，只可查看)";

                }

                // selectedUsers is reused and emptied so that only this one member is submitted.
                if (rowListener.adapter.activity.selectedUsers == null) {
                    rowListener.adapter.activity.selectedUsers = new ArrayList<>();
                } else {
                    rowListener.adapter.activity.selectedUsers.clear();
                }
                rowListener.adapter.activity.selectedUsers.add(rowListener.adapter.activity.members.get(position));
                rowListener.adapter.activity.showConfirmDialog(msg, new PermissionConfirmListener(this));
                break;
            }
            case 1: {
                // Set before the dialog because MemberSaveCallback reads selectedIndex when it is
                // built, to know which member to remove.
                rowListener.adapter.activity.selectedIndex = position;
                rowListener.adapter.activity.showConfirmDialog("确定把["
                        + bean.getName() + "]移除参与人吗?",
                        new RemoveConfirmListener(this));
                break;
            }
        }

    }
}
