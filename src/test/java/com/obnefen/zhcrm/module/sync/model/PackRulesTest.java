/*
 * Checks that PackReader, which both writes and reads packet fields, round-trips its primitives,
 * and that each reply pack class reads exactly what ChatPackets builds. body() parses a PackHead
 * from the packet bytes, checks the command and version 6, and leaves the buffer at the start of
 * the body. Each pack's readFrom, or parseCode, then consumes the body. hasRemaining being false
 * proves that no field was skipped or over-read.
 */
package com.obnefen.zhcrm.module.sync.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnefen.zhcrm.module.message.handler.PackReader;
import com.obnefen.zhcrm.stub.chat.ChatPackets;
import com.obnefen.zhcrm.stub.chat.NoticeRecord;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The packet rules: PackReader's encoding reads back what it wrote, and every reply pack the
 * chat server writes is read back by the app's pack class field for field, to the last byte.
 */
public class PackRulesTest {

	/** Reads the head, checks the command, and leaves the buffer at the body. */
	private static PackReader body(PackReader packet, int cmd, ByteBuffer[] holder) {
		// The buffer is returned through holder, so the caller can check that nothing is left
		// after the pack has read the body.
		ByteBuffer buffer = ByteBuffer.wrap(packet.getBytes());
		holder[0] = buffer;
		PackReader in = new PackReader(buffer);
		PackHead head = new PackHead();
		head.read(in);
		assertEquals(cmd, head.getCmd());
		assertEquals(6, head.getVersion());
		return in;
	}

	@Test
	public void primitivesReadBackAndBufferGrows() {
		// 5000 bytes is well beyond the writer's starting size of 16, so the buffer must grow.
		// Each value wraps as (byte) i.
		byte[] big = new byte[5000];
		for (int i = 0; i < big.length; i++) {
			big[i] = (byte) i;
		}
		PackReader out = new PackReader(16);
		out.write(-7);
		out.write(1L << 40);
		out.write("群聊：你好");
		out.write("");
		// A null string is written so that it reads back as "", the same as an empty string. A
		// null byte array reads back as a zero-length array.
		out.write((String) null);
		out.write(big);
		out.write((byte[]) null);
		out.writeByte(1);
		out.write(42);
		// getBytes has exactly the written length, not the capacity of the grown buffer.
		assertEquals(out.getBytes().length, out.getLength());

		PackReader in = new PackReader(ByteBuffer.wrap(out.getBytes()));
		assertEquals(-7, in.readInt());
		assertEquals(1L << 40, in.readLong());
		assertEquals("群聊：你好", in.readString());
		assertEquals("", in.readString());
		assertEquals("", in.readString());
		assertArrayEquals(big, in.readBytes());
		assertEquals(0, in.readBytes().length);
		assertEquals(1, in.readByte());
		assertEquals(42, in.readInt());
	}

	@Test
	public void replyPacksReadBackToTheLastByte() {
		ByteBuffer[] buf = new ByteBuffer[1];

		LoginResult login = new LoginResult();
		login.readFrom(body(ChatPackets.loginResult(1, "s-1"), 90001, buf));
		assertEquals(1, login.getResult());
		assertEquals("s-1", login.getSession());
		assertFalse(buf[0].hasRemaining());

		SendMsgPack sent = new SendMsgPack();
		// The first argument of sendResult is read back as clientId and the second as chatType.
		sent.readFrom(body(ChatPackets.sendResult("2026-01-02 03:04:05", "u2", 123456789L, 1), 90003, buf));
		assertEquals("2026-01-02 03:04:05", sent.getClientId());
		assertEquals("u2", sent.getChatType());
		assertEquals(123456789L, sent.getTimestamp());
		assertEquals(1, sent.getResult());
		assertFalse(buf[0].hasRemaining());

		SyncNotifyPack notify = new SyncNotifyPack();
		notify.readFrom(body(ChatPackets.syncNotify(3), 90004, buf));
		assertEquals(3, notify.getType());
		assertFalse(buf[0].hasRemaining());

		ReadStatusPack read = new ReadStatusPack();
		read.readFrom(body(ChatPackets.readStatus(Arrays.asList(5L, 9L)), 90007, buf));
		assertEquals(2, read.getCount());
		assertArrayEquals(new long[] { 5L, 9L }, read.getMessageIds());
		assertFalse(buf[0].hasRemaining());

		CloseReason close = new CloseReason();
		// CloseReason reads only a code, and code 2 maps to a fixed message.
		close.parseCode(body(ChatPackets.closeConnect(2), 90008, buf));
		assertEquals(2, close.getCode());
		assertEquals("密码已经修改,请重新登录!", close.getMessage());
		assertFalse(buf[0].hasRemaining());

		// relogin carries a head only, so no bytes may follow it.
		body(ChatPackets.relogin(), 900010, buf);
		assertFalse(buf[0].hasRemaining());

		CreateGroupPack created = new CreateGroupPack();
		created.readFrom(body(ChatPackets.createGroup(1, "80001", "u1,u2,u3"), 900011, buf));
		assertEquals(1, created.getResult());
		assertEquals("80001", created.getGroupId());
		assertEquals("u1,u2,u3", created.getUserIds());
		assertFalse(buf[0].hasRemaining());

		GroupUserPack removed = new GroupUserPack();
		// The command is passed to the builder because this pack shape is shared by group-user
		// replies, and the head must carry the same value.
		removed.readFrom(body(ChatPackets.groupUser(900013, 1, "u3", "80001"), 900013, buf));
		assertEquals(1, removed.getResult());
		assertEquals("u3", removed.getUserId());
		assertEquals("80001", removed.getGroupId());
		assertFalse(buf[0].hasRemaining());

		GroupNamePack renamed = new GroupNamePack();
		renamed.readFrom(body(ChatPackets.groupName(1), 900015, buf));
		assertEquals(1, renamed.getStatus());
		assertFalse(buf[0].hasRemaining());

		ConversationPack conversation = new ConversationPack();
		conversation.readFrom(body(ChatPackets.conversation("u2"), 900017, buf));
		assertEquals("u2", conversation.getConversationId());
		assertFalse(buf[0].hasRemaining());

		List<NoticeRecord> notices = new ArrayList<NoticeRecord>();
		// Two notices of types 7 and 2, with message ids 1007 and 1002, so reading them in order
		// can be checked by id and by conversation.
		for (int type : new int[] { 7, 2 }) {
			NoticeRecord n = new NoticeRecord();
			n.sendId = "u1";
			n.sendName = "张三";
			n.noticeType = type;
			n.msgContent = "内容" + type;
			n.replyContent = "回复";
			n.replyUserId = "u2";
			n.replyUserName = "李四";
			n.imageUrl = "a.jpg";
			n.objectId = 11;
			n.dataId = 12;
			n.messageId = 1000 + type;
			n.date = "2026-01-02 03:04:05";
			notices.add(n);
		}
		SyncNoticePack noticePack = new SyncNoticePack();
		// The hasMore flag and the count are read before the notices themselves.
		noticePack.readFrom(body(ChatPackets.syncNotices(true, notices), 90018, buf));
		assertTrue(noticePack.isHasMore());
		assertEquals(2, noticePack.getCount());
		NoticeMsg first = noticePack.getNotices().get(0);
		NoticeMsg second = noticePack.getNotices().get(1);
		assertEquals("u1", first.getSendId());
		assertEquals("张三", first.getSendName());
		assertEquals("内容7", first.getMsgContent());
		assertEquals("李四", first.getReplyUserName());
		assertEquals(1007L, first.getMsgId());
		assertEquals("2026-01-02 03:04:05", first.getSendTime());
		// type 7 goes to the system conversation, the others to the reminders
		assertEquals("20000", first.getConversationId());
		assertEquals("20001", second.getConversationId());
		assertFalse(buf[0].hasRemaining());
	}
}
