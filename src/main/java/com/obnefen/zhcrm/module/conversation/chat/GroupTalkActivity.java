/*
 * Shows a group chat's member grid and name, filled from the database by reloadGroupInfo, and
 * hands taps to separate listener classes that work on this activity's fields. A receiver
 * registered in onCreate and unregistered in onDestroy listens for group and sync broadcasts.
 * Members picked in the contact chooser come back through onActivityResult, which sends only the
 * new ids to the socket server behind a saving dialog that the next reloadGroupInfo dismisses.
 * removeMember and renameGroup change the local database, record the change as a chat message and
 * ask the conversation list to refresh.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊信息: the members of a group chat (add, and for the owner remove), its name (rename) and
 * leaving it. Extras: "userid" the group id, "groupName".
 */
public class GroupTalkActivity extends JYActivity {
	@InjectView(id = R.id.gv_members)
	private GridView gv_members;
	@InjectView(id = R.id.txt_right_groupname)
	TextView txt_right_groupname;
	private TitleFragment_Login titleFragment;

	String groupId;
	String groupName;
	String ownerId;
	boolean isOwner;
	/** The owner may remove members; everybody may add. */
	boolean canEdit;
	boolean deleteMode;
	boolean deleteIconVisible;
	/** Set once the user confirmed leaving the group. */
	boolean isExiting;
	List<ContactBean> memberList = new ArrayList<ContactBean>();
	BaseAdapter memberAdapter;
	LoadingDialog progressDialog;

	private GroupTalkReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_talk);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		groupId = getIntent().getStringExtra("userid");
		groupName = getIntent().getStringExtra("groupName");

		memberAdapter = new GroupMemberAdapter(this);
		gv_members.setAdapter(memberAdapter);
		gv_members.setOnItemClickListener(new GroupMemberItemClickListener(this));
		findViewById(R.id.ll_groupname).setOnClickListener(new GroupRenameClickListener(this));
		findViewById(R.id.btn_exit).setOnClickListener(new GroupExitClickListener(this));

		receiver = new GroupTalkReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jiaying.gdjxt.create_group_talk");
		filter.addAction("com.jiaying.gdjxt.add_group_user");
		filter.addAction("com.jiaying.gdjxt.del_group_user");
		filter.addAction("com.jiaying.gdjxt.update_group_name");
		filter.addAction("com.jiaying.gdjxt.syncmsg_result");
		// Paired with unregisterReceiver in onDestroy; the five actions cover group creation,
		// member changes, renames and sync results.
		registerReceiver(receiver, filter);

		reloadGroupInfo();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** Reads the group's name, members and owner again from the database. */
	void reloadGroupInfo() {
		// A saving dialog left open by onActivityResult ends here, so a reload after a group
		// change also clears it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		DownloadDao dao = DownloadDao.getInstance();
		// Cleared in place, so the list object itself is kept; if no group row is found, the grid
		// ends up empty.
		memberList.clear();
		ChatMessage group = dao.getGroupChat(groupId);
		if (group != null) {
			if (!TextUtils.isEmpty(group.getGroupName())) {
				groupName = group.getGroupName();
			}
			if (!TextUtils.isEmpty(group.getMemberIds())) {
				// Member ids are stored comma-separated; an id with no contact row gets a
				// placeholder named by the id, so for "a,b" with only a known, two tiles show and
				// the title reads 聊天信息(2).
				for (String id : group.getMemberIds().split(",")) {
					ContactBean contact = dao.getContactById(id);
					if (contact == null) {
						contact = new ContactBean();
						contact.setUserId(id);
						contact.setName(id);
					}
					memberList.add(contact);
				}
			}
		}
		ownerId = dao.queryGroupOwnerId(groupId);
		// If no owner id is found, equals(null) gives false, so nobody may remove members.
		isOwner = getJYApplication().currentUser.getUserId().equals(ownerId);
		canEdit = isOwner;
		titleFragment.setTitle("聊天信息(" + memberList.size() + ")");
		txt_right_groupname.setText(TextUtils.isEmpty(groupName) ? "未命名" : groupName);
		memberAdapter.notifyDataSetChanged();
	}

	/** Removes a member without the chat server (pref value 1). */
	void removeMember(String userId, String groupId) {
		DownloadDao.getInstance().removeGroupUser(groupId, userId);
		ChatMessage.createRemoveFromGroup(groupId, userId);
		sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
		// Once leaving was confirmed, the group is deleted locally and the home screen is brought
		// to the front with the activities above it cleared, instead of reloading this screen.
		if (isExiting) {
			DownloadDao.getInstance().deleteGroup(groupId);
			Intent home = new Intent(this, HomeActivity_v5.class);
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
		} else {
			reloadGroupInfo();
		}
	}

	/** Renames the group without the chat server (pref value 1). */
	void renameGroup(String name) {
		DownloadDao.getInstance().updateGroupName(groupId, name);
		ChatMessage.createRenameGroup(groupId, name);
		sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with data counts as a member pick; anything else is ignored.
		if (requestCode != 1 || data == null) {
			return;
		}
		ArrayList<ContactBean> picked = (ArrayList<ContactBean>) data.getSerializableExtra("selectContacts");
		if (picked == null) {
			return;
		}
		StringBuilder userIds = new StringBuilder();
		// Drops contacts already in the group: with members a,b and picked b,c,d, the ids sent are
		// "c,d".
		for (ContactBean contact : picked) {
			boolean member = false;
			for (ContactBean m : memberList) {
				member |= m.getUserId().equals(contact.getUserId());
			}
			if (!member) {
				if (userIds.length() > 0) {
					userIds.append(',');
				}
				userIds.append(contact.getUserId());
			}
		}
		// Nothing new was picked, so no dialog is shown and nothing is sent.
		if (userIds.length() == 0) {
			return;
		}
		progressDialog = LoadingDialog.show(null, " 保存中.....");
		SocketApi.getInstance().sendGroupEvent(userIds.toString(), groupId, groupName);
	}
}
