// Stands in for the chat server: writes its reply and push packets with the app's PackReader.
package com.obnefen.zhcrm.stub.chat;

import com.obnefen.zhcrm.module.message.handler.PackReader;

import java.util.List;

/** Every packet the server sends: head (int cmd, int version) and then the body in read order. */
public final class ChatPackets {
	public static final int VERSION = 6;

	private ChatPackets() {
	}

	private static PackReader head(int cmd) {
		PackReader out = new PackReader(256);
		out.write(cmd);
		out.write(VERSION);
		return out;
	}

	public static PackReader loginResult(int result, String session) {
		PackReader out = head(90001);
		out.write(result);
		out.write(session);
		return out;
	}

	public static PackReader active() {
		return head(90002);
	}

	public static PackReader sendResult(String clientId, String chatType, long timestamp, int result) {
		PackReader out = head(90003);
		out.write(clientId);
		out.write(chatType);
		out.write(timestamp);
		out.write(result);
		return out;
	}

	public static PackReader syncNotify(int type) {
		PackReader out = head(90004);
		out.write(type);
		return out;
	}

	public static PackReader syncMessages(boolean hasMore, int seqNo, List<ChatRecord> records) {
		PackReader out = head(90005);
		out.writeByte(hasMore ? 1 : 0);
		out.write(records.size());
		out.write(seqNo);
		for (ChatRecord r : records) {
			out.write(r.category);
			out.write(r.clientId);
			out.write(r.toId);
			out.write(r.chatType);
			out.write(r.readFlag);
			out.write(r.groupName);
			out.write(r.memberIds);
			out.write(r.timestamp);
			out.write(r.msgType);
			out.write(r.isInvite);
			switch (r.msgType) {
			case 1:
				out.write(r.content);
				break;
			case 2:
				out.write(r.fileName);
				out.write(r.data);
				break;
			case 3:
				out.write(r.data);
				out.write(r.fileSize);
				break;
			case 4:
				out.write(r.content);
				out.write(r.sendState);
				break;
			case 5:
				out.write(r.subType);
				out.write(r.extra);
				break;
			case 6:
				out.write("");
				out.write("");
				out.write("");
				break;
			case 7:
				out.write(r.content);
				out.write(r.location);
				out.write("");
				out.write(r.duration);
				break;
			}
		}
		return out;
	}

	public static PackReader syncNotices(boolean hasMore, List<NoticeRecord> records) {
		PackReader out = head(90018);
		out.writeByte(hasMore ? 1 : 0);
		out.write(records.size());
		for (NoticeRecord n : records) {
			out.write(n.sendId);
			out.write(n.sendName);
			out.write(n.noticeType);
			out.write(n.msgContent);
			out.write(n.replyContent);
			out.write(n.replyUserId);
			out.write(n.replyUserName);
			out.write(n.imageUrl);
			out.write(n.objectId);
			out.write(n.dataId);
			out.write(n.messageId);
			out.write(n.date);
		}
		return out;
	}

	public static PackReader readStatus(List<Long> messageIds) {
		PackReader out = head(90007);
		out.write(messageIds.size());
		for (Long id : messageIds) {
			out.write(id.longValue());
		}
		return out;
	}

	/** 1 logged in elsewhere, 2 password changed, 3 own logout, other: expired. */
	public static PackReader closeConnect(int code) {
		PackReader out = head(90008);
		out.write(code);
		return out;
	}

	public static PackReader relogin() {
		return head(900010);
	}

	public static PackReader createGroup(int result, String groupId, String userIds) {
		PackReader out = head(900011);
		out.write(result);
		out.write(groupId);
		out.write(userIds);
		return out;
	}

	/** cmd 900012 (added) or 900013 (removed). */
	public static PackReader groupUser(int cmd, int result, String userId, String groupId) {
		PackReader out = head(cmd);
		out.write(result);
		out.write(userId);
		out.write(groupId);
		return out;
	}

	public static PackReader groupName(int status) {
		PackReader out = head(900015);
		out.write(status);
		return out;
	}

	public static PackReader conversation(String conversationId) {
		PackReader out = head(900017);
		out.write(conversationId);
		return out;
	}
}
