/*
 * Reacts to group-chat broadcasts for GroupTalkActivity, branching on the intent action. Adding or
 * removing a member either reports failure or broadcasts a conversation-list refresh and reloads
 * the group info. A removal while the activity is exiting instead deletes the local group and
 * returns to the home screen. A rename result stores the new name only on status 1. A message-sync
 * result re-reads the owner id to work out whether the current user owns the group. The create
 * action and unknown actions are ignored.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.GroupNamePack;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;

/*** 广播管理 */
class GroupTalkReceiver extends BroadcastReceiver {
    final GroupTalkActivity activity;

    GroupTalkReceiver(GroupTalkActivity grouptalkactivity) {
        this.activity = grouptalkactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent result;
        // A null intent carries no action, so it is dropped before any lookup.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Group creation needs no handling here and returns before the other checks.
        if ("com.jiaying.gdjxt.create_group_talk".equals(action)) {
            return;
        }
        if ("com.jiaying.gdjxt.add_group_user".equals(action)) {
            String groupId = intent.getStringExtra("groupId");
            // An empty or missing groupId counts as failure, and the progress dialog is closed on
            // this path.
            if (TextUtils.isEmpty(groupId)) {
                this.activity.progressDialog.dismiss();
                Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
            } else {
                activity.sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
                activity.reloadGroupInfo();
            }
            return;
        }

        if ("com.jiaying.gdjxt.del_group_user".equals(action)) {
            // When the user is leaving the group, the local group is deleted and the user is sent
            // home.
            if (this.activity.isExiting) {
                DownloadDao.getInstance().deleteGroup(activity.groupId);
                result = new Intent("com.jiaying.gdjxt.refresh_conversationlist");
                this.activity.progressDialog.dismiss();
                this.activity.sendBroadcast(result);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing home activity forward and closes the
                // activities above it, so the group screen leaves the back stack.
                result = new Intent(this.activity, HomeActivity_v5.class);
                result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(result);
            } else {
                activity.sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
                activity.reloadGroupInfo();
            }
            return;
        }

        if ("com.jiaying.gdjxt.update_group_name".equals(action)) {
            GroupNamePack groupNamePack = (GroupNamePack) intent.getSerializableExtra("data");
            this.activity.progressDialog.dismiss();
            // Status 1 means success. The name written to the database is the activity's groupName
            // field, not a value read from the pack.
            if (groupNamePack.getStatus() == 1) {
                DownloadDao.getInstance().updateGroupName(activity.groupId, activity.groupName);
                this.activity.reloadGroupInfo();
            } else {
                Toast.makeText(this.activity, "操作失败", Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            if ("com.jiaying.gdjxt.syncmsg_result".equals(action)) {
                this.activity.ownerId = DownloadDao.getInstance().queryGroupOwnerId(activity.groupId);
                // When no owner id is found, the owner flag and member list are left as they were.
                if (this.activity.ownerId != null) {
                    this.activity.isOwner = JYApplication.getInstance().currentUser.getUserId().equals(activity.ownerId);
                    this.activity.reloadGroupInfo();
                    // The member rows are redrawn after isOwner has been recomputed.
                    activity.memberAdapter.notifyDataSetChanged();
                }
                return;
            }
            return;
        }
    }
}
