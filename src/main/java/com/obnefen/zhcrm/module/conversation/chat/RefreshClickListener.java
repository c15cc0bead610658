package com.obnefen.zhcrm.module.conversation.chat;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MsgListActivity activity;

    RefreshClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The count is taken from the adapter right after reloadMessages returns.
        activity.reloadMessages();
        // 更新显示数目
        activity.updateCount(activity.msgAdapter.getCount());
    }
}
