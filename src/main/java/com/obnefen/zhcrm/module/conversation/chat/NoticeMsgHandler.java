/*
 * Applies query results to NoticeMsgListActivity on the handler's thread.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class NoticeMsgHandler extends Handler {
	final NoticeMsgListActivity activity;

	NoticeMsgHandler(NoticeMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		// Message 103 replaces messageList with the delivered list.
		case 103:
			this.activity.messageList = (List) message.obj;
			this.activity.noticeAdapter.refreshList(this.activity.messageList);
			break;
		// Message 104, sent by LoadMessagesTask, adds a page at index 0, after clearing the list
		// when pageIndex is 1. Without refresh, selecting index pageSize keeps the previously
		// first row in view, because the new rows take indexes 0 to pageSize-1.
		case 104:
			boolean refresh = message.arg1 == 1;
			List l = (List) message.obj;
			if (this.activity.pageIndex == 1) {
				this.activity.messageList.clear();
			}

			this.activity.messageList.addAll(0, l);

			if (refresh) {
				this.activity.refreshAdapter();
			} else {
				this.activity.noticeAdapter.refreshList(this.activity.messageList);
				this.activity.lv_msglist.setSelection(this.activity.pageSize);
			}
			break;

		}
		super.handleMessage(message);
	}
}
