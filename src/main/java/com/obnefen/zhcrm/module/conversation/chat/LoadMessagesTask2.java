package com.obnefen.zhcrm.module.conversation.chat;

import android.os.Message;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;

import java.util.List;

/**
 * Reads the page pageIndex (page 1 = the newest pageSize messages) and hands it to the screen's
 * handler as 103, which replaces the whole list.
 */
class LoadMessagesTask2 implements Runnable {
	final MsgListActivity activity;
	final int pageIndex;
	final int pageSize;

	LoadMessagesTask2(MsgListActivity activity, int pageIndex, int pageSize) {
		this.activity = activity;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public void run() {
		List<ChatMessage> list = DownloadDao.getInstance().getMessages(activity.targetId, activity.searchKey,
				activity.readStatus, (Math.max(pageIndex, 1) - 1) * pageSize, pageSize);
		Message msg = activity.handler.obtainMessage(103, list);
		activity.handler.sendMessage(msg);
	}
}
