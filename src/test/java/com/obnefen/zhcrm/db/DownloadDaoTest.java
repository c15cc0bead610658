/*
 * Runs the singleton DownloadDao under Robolectric, emptied before each test, through upload and
 * download records, pending track points and stations, contacts, chat messages and notices,
 * asserting what later queries return. The upload test drives a MultipartUploadTask against an
 * in-memory storage client. It then checks both the bytes that client received and the progress
 * written back to the store.
 */
package com.obnefen.zhcrm.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.module.sync.model.NoticeMsg;
import com.obnefen.zhcrm.utils.oss.MultipartUploadTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The local store through the upload task and the rules its callers rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadDaoTest {

	private DownloadDao dao;

	@Before
	public void setUp() {
		// The DAO is one shared instance, so clearing it here keeps rows from one test out of the
		// next.
		dao = DownloadDao.getInstance();
		dao.clear();
	}

	/** Keeps the parts it is sent, like the storage service. */
	static class MemoryOss implements OSS {
		final ByteArrayOutputStream stored = new ByteArrayOutputStream();

		@Override
		public InitiateMultipartUploadResult initMultipartUpload(InitiateMultipartUploadRequest request) {
			return new InitiateMultipartUploadResult("u1");
		}

		@Override
		public UploadPartResult uploadPart(UploadPartRequest request) {
			// Parts are appended in call order, so the result equals the file only if every part
			// is sent once and in order.
			stored.write(request.getPartContent(), 0, request.getPartContent().length);
			// Each part gets a tag built from its part number.
			return new UploadPartResult("e" + request.getPartNumber());
		}

		@Override
		public CompleteMultipartUploadResult completeMultipartUpload(CompleteMultipartUploadRequest request) {
			return new CompleteMultipartUploadResult("oss/" + request.getObjectKey());
		}
	}

	/**
	 * Builds a record whose name is the last part of the path, placed in a fixed folder.
	 */
	private static ItemRecord upload(String key, String path, int size) {
		ItemRecord record = new ItemRecord();
		record.setName(new File(path).getName());
		record.setPath(path);
		record.setSize(size);
		record.setKey(key);
		record.setFolderName("我的文件");
		record.setFolderId("0");
		return record;
	}

	@Test
	public void uploadProgressIsStoredAndFinishedUploadsAreCleared() throws Exception {
		// 300 KiB filled with i mod 256, so a dropped or repeated part would show as differing
		// bytes.
		byte[] content = new byte[300 * 1024];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		File file = File.createTempFile("upload", ".bin");
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();

		ItemRecord record = upload("skyDrive/k1", file.getPath(), content.length);
		dao.insert(record);
		MemoryOss oss = new MemoryOss();
		// run() is called directly, so the whole upload finishes on the test thread before the
		// checks.
		new MultipartUploadTask(oss, "bucket", "skyDrive/k1", new Handler(Looper.getMainLooper()), record).run();

		assertArrayEquals(content, oss.stored.toByteArray());
		// The stored record is expected to show the full length as uploaded, status -1 and its
		// folder name unchanged.
		ItemRecord stored = dao.queryAll().get(0);
		assertEquals(content.length, stored.getUploaded());
		assertEquals(-1, stored.getStatus());
		assertEquals("我的文件", stored.getFolderName());

		dao.insert(upload("skyDrive/k2", "/x/b.pdf", 10));
		dao.insert(upload("skyDrive/k3", "/x/c.pdf", 10));
		dao.setUploadStatus("skyDrive/k2", 1);
		// k2's status 1 is set before the cancel; the test expects it kept, with k2 last in the
		// list and the first record at -1.
		dao.cancelUploads("skyDrive/k2,skyDrive/k3");
		List<ItemRecord> all = dao.queryAll();
		assertEquals("skyDrive/k2", all.get(all.size() - 1).getKey());
		assertEquals(1, all.get(all.size() - 1).getStatus());
		assertEquals(-1, all.get(0).getStatus());

		// Only k3 is expected to remain: k2 must go with clearFinished, and k1 is removed by key.
		dao.clearFinished();
		dao.deleteById("skyDrive/k1");
		all = dao.queryAll();
		assertEquals(1, all.size());
		assertEquals("skyDrive/k3", all.get(0).getKey());
	}

	@Test
	public void downloadRecordKeepsBytesAndNameUnlessGiven() {
		AttachmentItem item = new AttachmentItem("报告.pdf", 2048, "42", "2026-01-02", "张三");
		item.setBaseName("报告");
		item.setExtension("pdf");
		item.setSavedName("1700000000");
		item.setStatus(2);
		dao.insert(item);

		// A size of -1 and a null name are expected to leave stored values alone: after both
		// updates the size is still 512, and the saved name, base name and file size are those
		// inserted.
		dao.updateStatus(42, 3, 512, null);
		dao.updateStatus(42, 2, -1, null);
		AttachmentItem stored = dao.findById(42);
		assertEquals(2, stored.getStatus());
		assertEquals(512, stored.getDownloadedSize());
		assertEquals("1700000000", stored.getSavedName());
		assertEquals("报告", stored.getBaseName());
		assertEquals(2048, stored.getFileSize());

		item.setDownloadedSize(1024);
		// saveAll writes the item's new downloaded size over the stored one.
		dao.saveAll(Arrays.asList(item));
		assertEquals(1024, dao.findById(42).getDownloadedSize());
		dao.deleteById(42);
		assertNull(dao.findById(42));
	}

	@Test
	public void pendingTrackPointsAndStationsAreHandedOutOnce() throws Exception {
		// Of three points, only the two with the first flag false are expected in the pending
		// track; the one without a time comes back with type 0, the timed one with type 2 and its
		// time.
		dao.insertPosition(22.5, 113.9, null, false, false);
		dao.insertPosition(22.6, 114.0, "2026-01-02 10:00:00", false, false);
		dao.insertPosition(22.7, 114.1, null, true, false);

		JSONArray track = dao.getPendingTrackJson(true);
		assertEquals(2, track.length());
		assertEquals(22.5, track.getJSONObject(0).getDouble("x_index"), 0);
		assertEquals(0, track.getJSONObject(0).getInt("type"));
		assertEquals("2026-01-02 10:00:00", track.getJSONObject(1).getString("addTime"));
		assertEquals(2, track.getJSONObject(1).getInt("type"));
		// Nothing pending gives null, not an empty array.
		assertNull(dao.getPendingTrackJson(false));

		// Saving null stores nothing; two saved stations come back in order, and once read they
		// are no longer pending.
		dao.saveStations(null);
		assertNull(dao.getPendingStationJson());
		dao.saveStations(new JSONArray().put(new JSONObject().put("cid", 1)).put(new JSONObject().put("cid", 2)));
		JSONArray stations = dao.getPendingStationJson();
		assertEquals(2, stations.length());
		assertEquals(2, stations.getJSONObject(1).getInt("cid"));
		assertNull(dao.getPendingStationJson());
	}

	private static UserInfo user(String name, String mobile, int officeId) {
		UserInfo info = new UserInfo();
		info.setUserName(name);
		info.setMobile(mobile);
		info.setOfficeId(officeId);
		info.setOffice("销售部");
		info.setCompanyName("嘉盈");
		return info;
	}

	@Test
	public void addressBookLookups() {
		// Saving u1 again replaces it: the mobile is the latest and the member count stays 2.
		dao.saveUserInfo("u1", user("王五", "13800000001", 5));
		dao.saveUserInfo("u2", user("李四", "13800000002", 6));
		dao.saveUserInfo("u1", user("王五", "13800000009", 5));

		assertEquals("13800000009", dao.getContactById("u1").getMobile());
		assertEquals("王五", dao.getUserInfo("u1").getUserName());
		assertNull(dao.getUserInfo("u9"));
		assertEquals(2, dao.getCompanyMemberCount());
		assertEquals("嘉盈", dao.getCompanyName());

		// The unknown u9 is skipped, and u2, the first id asked for, comes first.
		List<ContactBean> byIds = dao.getContactsByIds(new String[] { "u2", "u9", "u1" });
		assertEquals(2, byIds.size());
		assertEquals("u2", byIds.get(0).getUserId());
		// A trailing comma still matches the one id; text with quotes and an OR clause is expected
		// to match nothing.
		assertEquals(1, dao.queryContacts("u2,", false).size());
		assertEquals(0, dao.queryContacts("u1') OR ('1'='1", false).size());
		// With the flag true, the text 6 finds u2, whose office id is 6.
		assertEquals("u2", dao.queryContacts("6", true).get(0).getUserId());
		// One slot per id, with an empty string for an id not stored.
		assertArrayEquals(new String[] { "李四", "" }, dao.getMemberNames("u2,u9"));

		// An empty array finds u2 by phone; passing u2's office id 6 makes the lookup return null;
		// u1's old number no longer matches once it was replaced.
		assertEquals("u2", dao.findContactByPhone("13800000002", new int[0]).getUserId());
		assertNull(dao.findContactByPhone("13800000002", new int[] { 6 }));
		assertNull(dao.findContactByPhone("13800000001", new int[0]));

		// The avatar URL is read back through getContactById.
		dao.saveHeadImage(new byte[] { 1, 2 }, "http://img/u1.png", "u1");
		assertEquals("http://img/u1.png", dao.getContactById("u1").getAvatarUrl());
	}

	/**
	 * The recipient id equals the conversation id; subType is what the data1 clauses below select
	 * on.
	 */
	private static ChatMessage message(String clientId, String conversationId, int subType, long time, int ackId) {
		ChatMessage msg = new ChatMessage();
		msg.setClientId(clientId);
		msg.setConversationId(conversationId);
		msg.setToId(conversationId);
		msg.setCategory(1);
		msg.setMessageType(1);
		msg.setSubType(subType);
		msg.setContent("消息" + clientId);
		msg.setTimestamp(time);
		msg.setAckId(ackId);
		return msg;
	}

	@Test
	public void unreadCountsFollowStoredMessages() {
		// c1 saved twice counts once: three messages in 20001 and three unread overall, so c4 in
		// u2 adds none.
		dao.saveMessage(message("c1", "20001", 8, 1000, 0));
		dao.saveMessage(message("c1", "20001", 8, 1000, 0));
		dao.saveMessage(message("c2", "20001", 4, 2000, 0));
		dao.saveMessage(message("c3", "20001", 8, 3000, 0));
		dao.saveMessage(message("c4", "u2", 0, 4000, -1));
		assertEquals(3, dao.getUnreadCount());
		assertEquals(3, dao.countMessages("20001"));

		// Asking for two from the start gives the newest two, oldest first: c2 then c3.
		List<ChatMessage> page = dao.getMessages("20001", " ", -1, 0, 2);
		assertEquals("c2", page.get(0).getClientId());
		assertEquals("c3", page.get(1).getClientId());

		// The extra clause limits marking to subtype 8, so c1 and c3 are marked and the unread
		// count drops from 3 to 1.
		int marked = dao.markAllRead("20001", " and data1 = 8 ");
		assertEquals(2, marked);
		dao.reduceUnread("20001", marked);
		assertEquals(1, dao.getUnreadCount());
		// With 0 the count is the one message still unread (c2); with 1 and the subtype clause it
		// is the two just marked.
		assertEquals(1, dao.countMessagesFrom("20001", 0, " "));
		assertEquals(2, dao.countMessagesFrom("20001", 1, " and data1 = 8 "));
		// Reducing by more than remains stops at zero.
		dao.reduceUnread("20001", 5);
		assertEquals(0, dao.getUnreadCount());

		// u2, holding the newest message, is expected first.
		assertEquals("u2", dao.getConversations().get(0).getId());
		dao.resetSendingMessages();
		assertEquals(-1, dao.getMessages("u2", " ", -1, 0, 10).get(0).getSendState());
	}

	private static NoticeMsg notice(long msgId, int objectId, int dataId, String content) {
		NoticeMsg notice = new NoticeMsg();
		notice.setMsgId(msgId);
		notice.setConversationId("20001");
		notice.setObjectId(objectId);
		notice.setDataId(dataId);
		notice.setMsgContent(content);
		return notice;
	}

	@Test
	public void noticesAreMarkedReadByRecordByIdAndByKeyword() {
		dao.saveNotice(notice(11, -6, 7, "日程提醒"));
		dao.saveNotice(notice(12, -6, 7, "日程变更"));
		dao.saveNotice(notice(13, 5, 7, "客户回复"));
		dao.saveNotice(notice(14, 5, 8, "客户跟进"));
		assertEquals(4, dao.getUnreadCount());

		// Object id -6 with data id 7 marks notices 11 and 12; a second call finds none left
		// unread.
		assertEquals(2, dao.markRead(0L, "-6", "7"));
		assertEquals(0, dao.markRead(0L, "-6", "7"));
		// A message id alone marks just notice 13.
		assertEquals(1, dao.markRead(13L, null, null));
		// The first argument selects the read state: three read, and one unread with object id 5
		// (notice 14).
		assertEquals(3, dao.getNoticeCount(1, ""));
		assertEquals(1, dao.getNoticeCount(0, "5"));
		assertEquals(1, dao.markReadByKeyword("5"));
		// -1 counts all four whatever their read state.
		assertEquals(4, dao.getNoticeCount(-1, ""));

		// The expected page starts with notice 12, and its second entry is already read.
		List<NoticeMsg> page = dao.queryMessages(0, 1, 2, -1, "");
		assertEquals(12L, page.get(0).getMsgId());
		assertTrue(page.get(1).isRead());
	}
}
