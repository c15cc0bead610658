/*
 * Reloads the notice list whenever a notice-sync result broadcast arrives; all other actions are
 * ignored.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/***广播管理*/
class SyncNoticeReceiver extends BroadcastReceiver {
    final NoticeMsgListActivity activity;

    SyncNoticeReceiver(NoticeMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context arg0, Intent intent) {
        // Comparing on the constant means a null action just fails the match.
        if ("com.jiaying.gdjxt.sync_notice_msg_result"
                .equals(intent.getAction())) {
            this.activity.refreshMessages();
        }
    }
}
