/*
 * Opens a tapped notice and marks it read both in memory and in the database. It then updates the
 * unread count and the list.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.NoticeMsg;

//列表项点击监听
class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	final NoticeMsgListActivity activity;

	NoticeItemClickListener(NoticeMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// The list position is shifted by one to index messageList, so list position 0 is not a
		// message.
		NoticeMsg message = this.activity.messageList.get(i - 1);
		// 标记为已读状态
		message.setReadStatus(1);

		this.activity.openMessageDetail(message);

		int count = DownloadDao.getInstance().markRead(message.getMsgId(), null, null);
		if (count > 0) {

			// The unread total under key 20001 drops only by the number of rows actually changed.
			DownloadDao.getInstance().reduceUnread("20001", count);

			this.activity.sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
			// 刷新信息
			if (this.activity.readStatusFilter == 0) {
				this.activity.refreshMessages();
				return;
			}
		}

		this.activity.noticeAdapter.notifyDataSetChanged();
	}

}
