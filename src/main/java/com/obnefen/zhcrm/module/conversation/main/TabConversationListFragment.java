/*
 * Builds the conversation tab. onCreateView attaches the adapter, the empty view, the item click
 * listener and a broadcast receiver, and loadConversations refills the adapter from the local
 * database on resume and on each broadcast. The receiver is registered on the host activity in
 * onCreateView and unregistered in onDestroyView, so each view created registers it exactly once.
 */
package com.obnefen.zhcrm.module.conversation.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.conversation.chat.RecordListActivity;
import com.obnefen.zhcrm.module.conversation.chatmessage.ConversationListAdapter;

/**
 * 消息页：本地保存的会话列表，回到此页或收到新消息、通知或会话刷新的广播时重读；标题栏的“群组”打开群组列表。
 */
public class TabConversationListFragment extends JYFragment {

	@InjectView(id = R.id.lv_conversation)
	ListView lv_conversation;
	@InjectView(id = R.id.tv_empty)
	View tv_empty;
	@InjectView(id = R.id.tv_groups, click = "openGroups")
	View tv_groups;

	ConversationListAdapter adapter;
	private ConversationRefreshReceiver refreshReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// injectView has to run first, since it fills the annotated view fields used just below.
		View view = injectView(R.layout.v5_tab_fm_conversation);
		// The adapter starts with no data; onResume fills it.
		adapter = new ConversationListAdapter(getActivity(), null);
		lv_conversation.setAdapter(adapter);
		lv_conversation.setEmptyView(tv_empty);
		lv_conversation.setOnItemClickListener(new ConversationItemClickListener(this));
		refreshReceiver = new ConversationRefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jiaying.gdjxt.refresh_conversationlist");
		filter.addAction("com.jiaying.gdjxt.syncmsg_result");
		filter.addAction("com.jiaying.gdjxt.sync_notice_msg_result");
		// Registered on the activity, so it has to be unregistered against that same activity in
		// onDestroyView.
		getActivity().registerReceiver(refreshReceiver, filter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadConversations();
	}

	@Override
	public void onDestroyView() {
		// Unregistering happens before super.onDestroyView while the activity is still reachable.
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}

	/**
	 * Named in the click attribute of tv_groups' InjectView annotation, so renaming it means
	 * changing both together.
	 */
	public void openGroups(View view) {
		startActivity(new Intent(getActivity(), RecordListActivity.class).putExtra(RecordListActivity.EXTRA_TYPE, 5));
	}

	void loadConversations() {
		// Replaces the adapter's data on each call, both from onResume and from the receiver.
		adapter.setConversations(DownloadDao.getInstance().getConversations());
	}
}
