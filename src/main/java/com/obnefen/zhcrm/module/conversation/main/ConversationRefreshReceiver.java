/*
 * Hands every broadcast it receives to the fragment, which rereads the conversation list; the
 * intent's contents are ignored, and the fragment's filter decides which actions get here.
 */
package com.obnefen.zhcrm.module.conversation.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 会话有变化（新消息、通知、已读）时重读会话列表。
 */
class ConversationRefreshReceiver extends BroadcastReceiver {
	final TabConversationListFragment fragment;

	ConversationRefreshReceiver(TabConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadConversations();
	}
}
