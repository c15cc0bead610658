/*
 * Routes taps from a member row: the row body opens that member's details, while the operation
 * area shows a two-item menu whose first item grants or revokes edit rights, depending on the
 * row's TAG_FIRST flag.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.utils.CommonUtils;

class ContactRowClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;

    ContactRowClickListener(ContactListAdapter adapter) {
        this.adapter =adapter ;
    }

    @Override
    public void onClick(View v) {
        // Position tag set by ContactListAdapter.bindContact; it indexes activity.members.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.linear1: {
                Intent intent = new Intent(adapter.activity.getActivity(), ContactsDetailsActivity.class);
                intent.putExtra("userid", adapter.activity.members.get(position).getUserId());
                adapter.activity.startActivity(intent);
                break;
            }
            case R.id.ll_operation: {
                // True when the contact has view-only rights, so the first item offers to grant
                // edit rights; false offers to revoke them.
                final boolean viewOnly = (Boolean) v.getTag(R.id.TAG_FIRST);
                String[] menus = null;
                if (viewOnly) {
                    menus = new String[]{"分配修改权限", "移除参与人"};
                } else {
                    menus = new String[]{"撤回修改权限", "移除参与人"};
                }

                // PermissionDialogClickListener handles the menu choice, using the same position.
                CommonUtils.createListDialog(JYApplication.getInstance().currentContext, "", menus,
                        new PermissionDialogClickListener(this, position, viewOnly)).show();
                break;
            }
            default:
                break;
        }
    }
}
