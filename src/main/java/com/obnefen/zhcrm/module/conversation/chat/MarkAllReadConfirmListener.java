/*
 * Once the user confirms, marks the MsgListActivity reminders read that match the current target
 * and type filter. It then refreshes the count and reloads the current page.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.obnefen.zhcrm.db.DownloadDao;

class MarkAllReadConfirmListener implements DialogInterface.OnClickListener {
    final MarkAllReadClickListener listener;

    MarkAllReadConfirmListener(MarkAllReadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens when the read-status filter is 1, the value
        // NoticeFilterItemClickListener sets for its second status option.
        if (this.listener.activity.readStatus == 1) {
            return;
        }
        // 设置所有的提醒为已读状态
        int count = DownloadDao.getInstance().markAllRead(this.listener.activity.targetId,
                this.listener.activity.searchKey);
        // Only when rows actually changed is the unread count under key 20001 lowered by that
        // number and a conversation-list refresh broadcast.
        if (count > 0) {

            DownloadDao.getInstance().reduceUnread(
                    "20001", count);
            this.listener.activity.sendBroadcast(new Intent(
                    "com.jiaying.gdjxt.refresh_conversationlist"));
        }
        // 刷新信息
        this.listener.activity.refreshMessageCount(this.listener.activity.readStatus);
        this.listener.activity.loadMessages(this.listener.activity.pageIndex, this.listener.activity.pageSize);
    }
}
