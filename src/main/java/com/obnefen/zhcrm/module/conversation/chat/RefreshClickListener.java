package com.obnefen.zhcrm.module.conversation.chat;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MsgListActivity activity;

    RefreshClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The reload scrolls to the newest message, so the banner goes.
        activity.refreshMessages();
        activity.hideUnreadCount();
    }
}
