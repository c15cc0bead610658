/*
 * Parses one page of synced chat messages into ChatMessage objects and picks each message's
 * conversation id from its category, its toId and the current user. Parsing also has side effects:
 * each timestamp is stored as sync progress for the page's syncType, group-invite batches are
 * saved through DownloadDao, and event messages get display text built from stored user names.
 * SyncMsgHandler then reads the list, count, syncType and hasMore.
 */
package com.obnefen.zhcrm.module.sync.model;

import android.text.TextUtils;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.message.handler.PackReader;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncMsgPack implements SyncPack {

	/**
	 * Holds the raw byte as read; isHasMore treats only 1 as true.
	 */
	private int hasMore;
	private int count;
	private List<ChatMessage> msgs;
	private int syncType;
	/**
	 * Becomes true when any message that did not get ackId 1 is unread. Nothing in readFrom sets
	 * it back to false.
	 */
	private boolean needSync = false;

	public int getCount() {
		return count;
	}

	public SyncMsgPack() {
	}

	@Override
	public void readFrom(PackReader in) {
		// The field order is fixed: a hasMore byte, a count int, a syncType int, then count
		// message records. Reading out of this order shifts every later field.
		hasMore = in.readByte();
		count = in.readInt();
		syncType = in.readInt();
		msgs = new ArrayList<ChatMessage>();
		ChatMessage msg;
		for (int i = 0; i < count; ++i) {
			msg = new ChatMessage();
			msg.setCategory(in.readInt());
			msg.setClientId(in.readString());
			String toId = in.readString();
			msg.setToId(toId);
			msg.setChatType(in.readString());
			if (msg.getCategory() == 2) {
				msg.setConversationId(msg.getChatType());
			} else if (msg.getCategory() == 7) {
				msg.setConversationId(msg.getChatType());
			} else if (msg.getCategory() == 3) {
				// Category 3 becomes the system conversation 20000, the welcome conversation
				// 10000, or conversation 20001. Anything else is changed to category 1 and keyed
				// the same way as the default branch.
				if (msg.isSystemMessage()) {
					msg.setConversationId("20000");
					msg.setToId("20000");
				} else if (msg.isWelcomeMessage()) {
					msg.setConversationId("10000");
					msg.setToId("10000");
				} else if ("20001".equals(msg.getChatType())) {
					msg.setConversationId("20001");
				} else {
					msg.setCategory(1);
					// If toId is the current user, the conversation is keyed by chatType,
					// otherwise by toId. For example, with toId "a" equal to the current user and
					// chatType "b", the conversation is "b".
					if (toId.equals(JYApplication.getInstance().currentUser
							.getUserId())) {
						msg.setConversationId(msg.getChatType());
					} else {
						msg.setConversationId(toId);
					}
				}
			} else {
				if (toId.equals(JYApplication.getInstance().currentUser
						.getUserId())) {
					msg.setConversationId(msg.getChatType());
				} else {
					msg.setConversationId(toId);
				}

			}

			// Runs after the category-3 change above, so a message changed to category 1 can still
			// get ackId 1 here.
			boolean fromHasAck = false;
			if (msg.getCategory() != 3 && toId.equals(JYApplication.getInstance().currentUser.getUserId())) {
				msg.setAckId(1);
				fromHasAck = true;
			}
			msg.setReadFlag(in.readInt());
			if (fromHasAck == false && !msg.isRead()) {
				this.needSync = true;
			}
			msg.setGroupName(in.readString());
			String memberIds = in.readString();
			msg.setMemberIds(memberIds);

			msg.setTimestamp(in.readLong());
			// This is called once per message, so the last call for this syncType carries the
			// last message's timestamp.
			PrefStore.saveConversionTime(syncType, msg.getTimestamp());
			int msgType = in.readInt();
			msg.setMessageType(msgType);
			int isInvite = in.readInt();
			// The invite batch is saved at once, before this message joins msgs, and is not itself
			// added to msgs. If createGroupInviteBatch returns null, nothing is saved.
			if (isInvite == 1) {
				ChatMessage inviteMsg = ChatMessage.createGroupInviteBatch(
						msg.getConversationId(), msg.getClientId(), memberIds);
				if (inviteMsg != null) {
					DownloadDao.getInstance().saveMessage(inviteMsg);
				}
			}
			String extra;
			// Each message type has its own tail layout. Unknown types read nothing more, so the
			// next record must start right after the type-specific fields.
			switch (msgType) {
			case 1:
				msg.setContent(in.readString());
				break;
			case 2:
				msg.setFileName(in.readString());
				msg.setData(in.readBytes());
				// Type 2 takes fileSize from the byte array length, whereas type 3 reads an
				// explicit size from the packet.
				msg.setFileSize(msg.getData().length);

				break;
			case 3:
				msg.setFileContent(in.readBytes());
				msg.setFileSize(in.readInt());
				break;
			case 4:
				String content = in.readString();
				// Only text wrapped in braces is tried as JSON. On success, toId is replaced by
				// sendUserId and workType is stored as the payload size, after the conversation id
				// was already chosen from the original toId.
				if (!TextUtils.isEmpty(content) && content.startsWith("{") && content.endsWith("}")) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content);
						msg.setToId(jsonObject.getString("sendUserId"));
						msg.setPayloadSize(jsonObject.getInt("workType"));
					} catch (JSONException e) {
						// 内容不是有效的 JSON，按普通文本处理
					}
				}
				msg.setContent(content);
				msg.setSendState(in.readInt());
				break;
			case 5:
				int subType = in.readInt(); // 事件类型
				msg.setSubType(subType);
				extra = in.readString(); // 事件附加数据
				msg.setExtra(extra);
				buildEventNotice(msg, subType, extra);
				break;
			case 6:
				// 跳过三个未使用的字符串字段
				in.readString();
				in.readString();
				in.readString();
				break;
			case 7:
				msg.setContent(in.readString());
				msg.setLocation(in.readString());
				in.readString(); // 未使用
				msg.setDuration(in.readInt());
				break;
			default:
				break;
			}
			msgs.add(msg);
		}
	}

	/**
	 * 创建通知消息内容
	 */
	private void buildEventNotice(ChatMessage msg, int subType, String extra) {
		// An unknown or empty name falls back to 陌生人, both for the actor here and for each
		// affected user below.
		String fromUserName = DownloadDao.getInstance().getUserName(msg.getToId());
		if (TextUtils.isEmpty(fromUserName)) {
			fromUserName = "陌生人";
		}
		StringBuilder sb = new StringBuilder();
		String currentUserId = JYApplication.getInstance().currentUser.getUserId();
		switch (subType) {
		case 0:// 退出讨论组
			// When the actor and the affected user match, it is a self-quit; otherwise the actor
			// removed that user. For example, toId "a", extra "b" and current user "a" give 您将,
			// then b's name, then 移出了群聊.
			if (msg.getToId().equals(extra)) {// 自己退出群
				String userName = DownloadDao.getInstance().getUserName(extra);
				if (TextUtils.isEmpty(userName)) {
					userName = "陌生人";
				}
				msg.setContent(userName + "已退出群聊");
			} else { // 他人退出群，或被踢群
				String Username = DownloadDao.getInstance().getUserName(extra);
				if (TextUtils.isEmpty(Username)) {
					Username = "陌生人";
				}
				if (msg.getToId().equals(currentUserId)) {// 操作者是本人
					msg.setContent("您将" + Username + "移出了群聊");
				} else {
					msg.setContent(fromUserName + "将" + Username + "移出了群聊");
				}
			}
			break;

		case 1:// 讨论组邀请
			// Passes extra to getMemberNames and joins the names with 、, writing 陌生人 for an empty
			// slot. For example, names 甲, empty, 乙 give 甲、陌生人、乙.
			String[] nameList = DownloadDao.getInstance().getMemberNames(
					extra);
			for (int i = 0; i < nameList.length; ++i) {
				sb.append(TextUtils.isEmpty(nameList[i])?"陌生人":nameList[i]);
				if (i != nameList.length - 1) {
					sb.append("、");
				}
			}
			DownloadDao.getInstance().getUserName(
					currentUserId);
			if (msg.getToId().equals(currentUserId)) {// 邀请者是自己
				msg.setContent("您邀请" + sb.toString() + "加入群聊");
			} else {
				msg.setContent(fromUserName + "邀请" + sb.toString() + "加入群聊");
			}
			break;
		case 2:// 修改讨论组名称
			if (msg.getToId().equals(currentUserId)) {// 修改者是自己
				// Uses the groupName read earlier in the same record, so the rename text depends
				// on that field coming before the event payload.
				msg.setContent("您修改群名称为" + msg.getGroupName());
			} else {
				msg.setContent(fromUserName + "修改群名称为" + msg.getGroupName());
			}
			break;
		default:
			break;
		}
	}

	public List<ChatMessage> getMsgs() {
		return msgs;
	}

	public boolean isHasMore() {
		return hasMore == 1;
	}

	public int getSyncType() {
		return syncType;
	}

	public boolean isNeedSync() {
		return needSync;
	}
}
