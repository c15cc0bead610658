/*
 * Opens the group detail screen for the current conversation. targetId is sent as "userid", and
 * the "userName" extra this activity was started with is forwarded as "groupName".
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.Intent;
import android.view.View;

class OpenGroupTalkClickListener implements View.OnClickListener {

    final MsgListActivity activity;

    OpenGroupTalkClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GroupTalkActivity.class);
        intent.putExtra("userid", activity.targetId);
        intent.putExtra("groupName", activity.getIntent().getStringExtra("userName"));
        activity.startActivity(intent);
    }
}
