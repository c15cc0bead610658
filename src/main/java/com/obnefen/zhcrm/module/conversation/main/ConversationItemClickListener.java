/*
 * Opens the screen for a tapped conversation by its id: record list type 6 for 20000, the notice
 * message list for 20001 and the chat screen for any other id. All three get the same userId,
 * userName and conversationType extras.
 */
package com.obnefen.zhcrm.module.conversation.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.UserInfo2;
import com.obnefen.zhcrm.module.conversation.chat.MsgListActivity;
import com.obnefen.zhcrm.module.conversation.chat.NoticeMsgListActivity;
import com.obnefen.zhcrm.module.conversation.chat.RecordListActivity;

/**
 * 打开会话：20000 公告、20001 提醒各有列表页，其余为聊天页；与首页通知点击打开的页面相同。
 */
class ConversationItemClickListener implements AdapterView.OnItemClickListener {
	final TabConversationListFragment fragment;

	ConversationItemClickListener(TabConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into the adapter's conversations, so the list
		// must have no header rows.
		UserInfo2 conversation = fragment.adapter.getConversation(position);
		String userId = conversation.getId();
		Intent intent;
		if ("20000".equals(userId)) {
			intent = new Intent(fragment.getActivity(), RecordListActivity.class);
			intent.putExtra(RecordListActivity.EXTRA_TYPE, 6);
		} else if ("20001".equals(userId)) {
			intent = new Intent(fragment.getActivity(), NoticeMsgListActivity.class);
		} else {
			intent = new Intent(fragment.getActivity(), MsgListActivity.class);
		}
		// These extras go on whichever of the three intents was chosen.
		intent.putExtra("userId", userId);
		intent.putExtra("userName", conversation.getName());
		intent.putExtra("conversationType", conversation.getType());
		fragment.startActivity(intent);
	}
}
