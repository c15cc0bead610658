package com.obnefen.zhcrm.module.conversation.chat;

import android.os.Message;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;

import java.util.List;

/**
 * Reads one older page of the conversation from the database and hands it to the screen's
 * handler as 104 (arg1 1 = scroll to the end afterwards). Page 1 holds the newest messages; a
 * page index below 1 means the first page.
 */
class LoadHistoryTask implements Runnable {
	final MsgListActivity activity;
	final int pageIndex;
	final boolean scrollEnd;

	LoadHistoryTask(MsgListActivity activity, int pageIndex, boolean scrollEnd) {
		this.activity = activity;
		this.pageIndex = pageIndex;
		this.scrollEnd = scrollEnd;
	}

	@Override
	public void run() {
		int page = pageIndex < 1 ? 1 : pageIndex;
		List<ChatMessage> list = DownloadDao.getInstance().getMessages(activity.targetId, activity.searchKey,
				activity.readStatus, (page - 1) * activity.pageSize, activity.pageSize);
		// The rows already shown move down by the page's size; the list keeps them in view.
		activity.scrollPosition = list.size();
		Message msg = activity.handler.obtainMessage(104, scrollEnd ? 1 : 0, 0, list);
		activity.handler.sendMessage(msg);
	}
}
