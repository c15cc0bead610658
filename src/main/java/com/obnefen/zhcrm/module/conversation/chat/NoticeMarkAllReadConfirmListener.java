/*
 * After confirmation, marks every notice matching the current keyword as read, lowers the unread
 * count under key 20001 by the number changed, and reloads the list.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.NoticeMsg;

class NoticeMarkAllReadConfirmListener implements DialogInterface.OnClickListener {
	final NoticeMarkAllReadClickListener listener;

	NoticeMarkAllReadConfirmListener(NoticeMarkAllReadClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing is done while the read filter is 1.
		if (this.listener.activity.readStatusFilter == 1) {
			return;
		}
		// 设置所有的提醒为已读状态
		int count = DownloadDao.getInstance().markReadByKeyword(this.listener.activity.keyword);
		if (count > 0) {

			DownloadDao.getInstance().reduceUnread("20001", count);
			this.listener.activity.sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
		}
		// startId stays 0 when messageList is null or empty; otherwise it is the id of the item at
		// index 0, and the reload is passed that id.
		int startId = 0;
		if (this.listener.activity.messageList != null && this.listener.activity.messageList.size() > 0) {
			NoticeMsg message = this.listener.activity.messageList.get(0);
			startId = message.getId();
		}
		// 刷新信息
		this.listener.activity.loadMessages(true, startId);
	}
}
