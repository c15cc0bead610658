package com.obnefen.zhcrm.module.conversation.chat;

import android.content.Intent;

import com.obnefen.zhcrm.db.DownloadDao;

/**
 * Clears the unread count of the open conversation off the UI thread, then tells the
 * conversation list to refresh.
 */
class ClearUnreadTask implements Runnable {
	final MsgListActivity activity;

	ClearUnreadTask(MsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DownloadDao.getInstance().clearUnread(activity.targetId);
		activity.sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
	}
}
