package com.obnefen.zhcrm.module.conversation.chat;

import android.os.Message;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;

import java.util.List;

/**
 * Reads again as many of the newest messages as the list shows (send and read states change in
 * the database) and hands them to the handler as 103.
 */
class RefreshMessagesTask implements Runnable {
	final MsgListActivity activity;

	RefreshMessagesTask(MsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<ChatMessage> list = DownloadDao.getInstance().getMessages(activity.targetId, activity.searchKey,
				activity.readStatus, 0, activity.messages.size());
		Message msg = activity.handler.obtainMessage(103, list);
		activity.handler.sendMessage(msg);
	}
}
