package com.obnefen.zhcrm.module.conversation.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.bean.FeedKind;
import com.obnefen.zhcrm.bean.FileInfo;
import com.obnefen.zhcrm.bean.SettingItem;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.bean.UserInfo2;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.service.JYChatService;
import com.obnefen.zhcrm.module.features.bigPicture.ImageWebView;
import com.obnefen.zhcrm.module.features.browser.WebViewBrowserActivity;
import com.obnefen.zhcrm.stub.ChatEndpoints;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.chat.ChatServer;
import com.obnefen.zhcrm.stub.chat.NoticeRecord;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.utils.photo.PhotoSelection;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The chat screens between two accounts through the chat service and the stand-in chat server. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends SignedInScreens {

	private ChatServer chat;
	private ServiceController<JYChatService> service;

	@Before
	public void setUp() throws Exception {
		chat = new ChatServer(server);
		chat.start();
		server.store().save("user", new JSONObject().put("userId", "lisi").put("userPwd", "654321").put("userName", "李四"));
		DownloadDao.getInstance().clear();
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		chat.stop();
	}

	/** Logs the user in as the login screen leaves it and starts the chat service; waits for the socket login. */
	private void logIn(String userId, String pwd) throws Exception {
		if (service != null) {
			service.destroy();
		}
		for (JSONObject account : server.store().list("user")) {
			if (userId.equals(account.getString("userId"))) {
				account.put("sessionId", "s1"); // as the backend's login leaves it
			}
		}
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setUserName(userId);
		user.setSessionId("s1");
		PrefStore.saveUserInfo(user);
		JYApplication.getInstance().currentUser = user;
		PrefStore.saveUserPwd(pwd);
		PrefStore.saveLogin(true);
		// a fresh start of the app: the socket singleton of the previous login is not yet logged in
		SocketApi.getInstance().setAuthenticated(false);
		service = Robolectric.buildService(JYChatService.class).create();
		await(new Condition() {
			public boolean holds() {
				return SocketApi.getInstance().isAuthenticated();
			}
		});
	}

	/** lisi's phone: an empty database, lisi logged in, until the message from zhangsan is synced. */
	private void receiveOnLisisPhone() throws Exception {
		DownloadDao.getInstance().clear();
		logIn("lisi", "654321");
		await(new Condition() {
			public boolean holds() {
				return DownloadDao.getInstance().countMessages("zhangsan") == 1;
			}
		});
	}

	/** zhangsan, logged in, makes the group 项目组 with lisi; its id once the group is synced. */
	private String makeGroup() throws Exception {
		logIn("zhangsan", "123456");
		SocketApi.getInstance().sendGroupEvent("lisi", "", "项目组");
		await(new Condition() {
			public boolean holds() {
				List<UserInfo2> list = DownloadDao.getInstance().getConversations();
				return list.size() == 1 && list.get(0).getType() == 2;
			}
		});
		return DownloadDao.getInstance().getConversations().get(0).getId();
	}

	/** The chat with the user or group as the conversation list opens it. */
	private static Intent chatWith(String userId) {
		return new Intent(JYApplication.getInstance(), MsgListActivity.class).putExtra("userId", userId);
	}

	static MsgListActivity open(Intent intent) {
		return Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
	}

	/** The chat screen the intent opens, once it shows that many messages. */
	private static MsgListActivity openShowing(Intent intent, final int count) throws Exception {
		final MsgListActivity screen = open(intent);
		await(new Condition() {
			public boolean holds() {
				return screen.adapter.getCount() == count;
			}
		});
		return screen;
	}

	/** The name shown on the row of the conversation list. */
	private static String rowName(ListView conversations, int row) {
		View view = conversations.getAdapter().getView(row, null, conversations);
		return ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
	}

	/** The stored messages of the conversation with the user, oldest first. */
	private static List<ChatMessage> messagesWith(String userId) {
		return DownloadDao.getInstance().getMessages(userId, " ", -1, 0, 10);
	}

	/** Waits until the conversation with the user holds that many messages, all sent. */
	private static void awaitSent(final String userId, final int count) throws Exception {
		await(new Condition() {
			public boolean holds() {
				List<ChatMessage> sent = messagesWith(userId);
				for (ChatMessage message : sent) {
					if (message.getSendState() != 1) {
						return false;
					}
				}
				return sent.size() == count;
			}
		});
	}

	/** The view and every view under it. */
	private static List<View> views(View view) {
		List<View> all = new ArrayList<View>();
		all.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.addAll(views(((ViewGroup) view).getChildAt(i)));
		}
		return all;
	}

	/** The first page of faces of the kind in the face panel. */
	private static GridView faceGrid(View panel, FeedKind kind) {
		for (View view : views(panel)) {
			if (view instanceof GridView
					&& ((SettingItem) ((GridView) view).getAdapter().getItem(0)).getKind() == kind) {
				return (GridView) view;
			}
		}
		throw new AssertionError("no faces of kind " + kind);
	}

	/**
	 * lisi sends a text with a face and a dynamic face from the emoji panel within one second (so
	 * with one client id); both phones keep both; zhangsan's notification opens Home and then the
	 * chat showing them, at the time they were sent. The socket drops and zhangsan answers: back on
	 * the 消息 tab its row shows the answer, and in the chat the failed answer stays below them.
	 */
	@Test
	public void textReachesTheOtherAccount() throws Exception {
		logIn("lisi", "654321");
		MsgListActivity sender = open(chatWith("zhangsan").putExtra("userName", "张三").putExtra("conversationType", 1));
		sender.edt_message.setText("你好");
		sender.edt_message.setSelection(2);
		sender.findViewById(R.id.btn_face).performClick();
		ShadowLooper.idleMainLooper();
		faceGrid(sender.faceFragment.getView(), FeedKind.State).performItemClick(null, 0, 0);
		Thread.sleep(1000 - System.currentTimeMillis() % 1000); // a message's client id is the second it was made in
		sender.btn_send_msg.performClick();
		// the second tab's dynamic faces are sent at once
		shown(sender.faceFragment.getView(), "动态表情").performClick();
		ShadowLooper.idleMainLooper();
		faceGrid(sender.faceFragment.getView(), FeedKind.Dynamic).performItemClick(null, 0, 0);
		awaitSent("zhangsan", 2);
		assertEquals(messagesWith("zhangsan").get(0).getClientId(), messagesWith("zhangsan").get(1).getClientId());

		DownloadDao.getInstance().clear(); // zhangsan's phone
		logIn("zhangsan", "123456");
		final NotificationManager nm = (NotificationManager) JYApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		await(new Condition() {
			public boolean holds() {
				return shadowOf(nm).getNotification(1216) != null && DownloadDao.getInstance().countMessages("lisi") == 2;
			}
		});
		Notification notification = shadowOf(nm).getNotification(1216);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		ActivityController<HomeActivity_v5> homeScreen = Robolectric.buildActivity(HomeActivity_v5.class, tap).setup();
		HomeActivity_v5 home = homeScreen.get();
		Intent chatIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(MsgListActivity.class.getName(), chatIntent.getComponent().getClassName());
		assertEquals("lisi", chatIntent.getStringExtra("userId"));
		// the chat tab it shows lists the conversation and opens it too
		ListView conversations = (ListView) home.findViewById(R.id.lv_conversation);
		assertEquals(1, conversations.getAdapter().getCount());
		conversations.performItemClick(null, 0, 0);
		chatIntent = shadowOf(home).getNextStartedActivity();
		assertEquals("lisi", chatIntent.getStringExtra("userId"));
		MsgListActivity receiver = openShowing(chatIntent, 2);
		assertEquals("你好[微笑]", ((ChatMessage) receiver.adapter.getItem(0)).getContent());
		assertEquals("[鼓掌]", ((ChatMessage) receiver.adapter.getItem(1)).getContent());
		assertEquals(0, DownloadDao.getInstance().getUnreadCount());
		View first = receiver.adapter.getView(0, null, receiver.lv_msglist);
		assertEquals(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(messagesWith("lisi").get(0).getTimestamp())),
				((TextView) first.findViewById(R.id.tv_time)).getText().toString());

		homeScreen.pause();
		SocketApi.getInstance().setAuthenticated(false);
		receiver.edt_message.setText("收到");
		receiver.btn_send_msg.performClick();
		homeScreen.resume();
		assertEquals("收到", ((TextView) conversations.getAdapter().getView(0, null, conversations)
				.findViewById(R.id.tv_msg)).getText().toString());
		assertEquals("收到", ((ChatMessage) openShowing(chatIntent, 3).adapter.getItem(2)).getContent());
	}

	/** zhangsan makes a group with lisi and renames it from the group info screen; lisi's sync gets the name. */
	@Test
	public void groupRenameReachesTheOtherMember() throws Exception {
		final String groupId = makeGroup();
		MsgListActivity chatScreen = open(chatWith(groupId).putExtra("userName", "项目组").putExtra("conversationType", 2));
		chatScreen.findViewById(R.id.iv_title_right).performClick();
		GroupTalkActivity info = Robolectric.buildActivity(GroupTalkActivity.class,
				shadowOf(chatScreen).getNextStartedActivity()).setup().get();
		assertEquals(2, info.memberList.size());
		info.findViewById(R.id.ll_groupname).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("新名字");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(new Condition() {
			public boolean holds() {
				return "新名字".equals(DownloadDao.getInstance().getGroupName(groupId));
			}
		});

		// lisi's phone starts from an empty database
		DownloadDao.getInstance().clear();
		PrefStore.saveSyncedMsg(1, false);
		logIn("lisi", "654321");
		await(new Condition() {
			public boolean holds() {
				return "新名字".equals(DownloadDao.getInstance().getGroupName(groupId));
			}
		});
	}

	/**
	 * Reminders sync in pages until the server has no more; the reminder list opens one, filters by
	 * type and read state, and marks the shown type read. With an announcement (type 7) too, the 消息
	 * tab names the two rows as their lists are titled.
	 */
	@Test
	public void noticesSyncInPagesAndAreMarkedRead() throws Exception {
		chat.setPageSize(2);
		long lastId = 0;
		for (int i = 1; i <= 3; i++) {
			NoticeRecord notice = new NoticeRecord();
			notice.sendId = "lisi";
			notice.sendName = "李四";
			notice.msgContent = "提醒" + i;
			notice.noticeType = 1;
			notice.objectId = i == 2 ? 2 : 1; // 审批, 报告, 审批
			lastId = chat.postNotice("zhangsan", notice);
		}
		final long last = lastId;
		logIn("zhangsan", "123456");
		await(new Condition() {
			public boolean holds() {
				return DownloadDao.getInstance().getNoticeCount(0, "") == 3 && PrefStore.getConversionTime(3) == last;
			}
		});

		final NoticeMsgListActivity list = Robolectric.buildActivity(NoticeMsgListActivity.class,
				new Intent().putExtra("userId", "20001")).setup().get();
		await(new Condition() {
			public boolean holds() {
				return list.messageList.size() == 3;
			}
		});
		list.lv_msglist.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		ShowTextActivity text = Robolectric.buildActivity(ShowTextActivity.class, detail).setup().get();
		assertEquals(list.messageList.get(0).getMsgContent(),
				((TextView) text.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(2, DownloadDao.getInstance().getNoticeCount(0, ""));

		list.findViewById(R.id.layout_notice_type).performClick();
		list.lv_filter.performItemClick(null, 2, 2); // 审批
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		await(new Condition() {
			public boolean holds() {
				return list.messageList.size() == 2;
			}
		});
		list.findViewById(R.id.layout_read_status).performClick();
		list.lv_filter.performItemClick(null, 1, 1); // 未读
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		await(new Condition() {
			public boolean holds() {
				return list.messageList.size() == 1 && "提醒3".equals(list.messageList.get(0).getMsgContent());
			}
		});

		list.findViewById(R.id.iv_title_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, DownloadDao.getInstance().getNoticeCount(0, ""));
		assertEquals(1, DownloadDao.getInstance().getUnreadCount());

		NoticeRecord announcement = new NoticeRecord();
		announcement.sendId = "lisi";
		announcement.msgContent = "放假通知";
		announcement.noticeType = 7;
		chat.postNotice("zhangsan", announcement);
		await(new Condition() {
			public boolean holds() {
				return DownloadDao.getInstance().getConversations().size() == 2;
			}
		});
		ListView conversations = (ListView) homeOnTab(R.id.btn_chat_page).findViewById(R.id.lv_conversation);
		assertEquals("通知", rowName(conversations, 0));
		assertEquals("提醒", rowName(conversations, 1));
	}

	/** A picked local file is uploaded by the chat service; the backend hands it to the chat server, lisi syncs it. */
	@Test
	public void attachmentIsUploadedAndDelivered() throws Exception {
		logIn("zhangsan", "123456");
		MsgListActivity screen = open(chatWith("lisi").putExtra("userName", "李四"));
		screen.findViewById(R.id.menu_choiceFile).performClick();
		File file = new File(JYApplication.getInstance().getCacheDir(), "报价单.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("报价 100 元".getBytes("UTF-8"));
		out.close();
		AttachmentItem item = new AttachmentItem();
		item.setFileName(file.getName());
		item.setFileSize((int) file.length());
		item.setLocalPath(file.getAbsolutePath());
		ArrayList<AttachmentItem> picked = new ArrayList<AttachmentItem>();
		picked.add(item);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("fileBeans", picked));
		awaitSent("lisi", 1);

		receiveOnLisisPhone();
		ChatMessage received = messagesWith("zhangsan").get(0);
		assertEquals(7, received.getMessageType());
		assertEquals("报价单.txt", received.getContent());
		assertEquals(String.valueOf(file.length()), received.getLocation());
	}

	/** 群组 on the 消息 tab lists the chat server's groups and opens one's chat; announcements (type 6) open in the browser. */
	@Test
	public void recordListsOpenGroupsAndAnnouncements() throws Exception {
		server.store().save(ChatEndpoints.ANNOUNCEMENT, new JSONObject().put("title", "放假通知").put("content", "国庆放假七天")
				.put("userId", "lisi").put("addTime", "2026-09-30 10:00:00"));
		String groupId = makeGroup();
		SocketApi.getInstance().sendGroupEvent("lisi", "", "销售组");
		await(new Condition() {
			public boolean holds() {
				return DownloadDao.getInstance().getConversations().size() == 2;
			}
		});

		HomeActivity_v5 home = homeOnTab(R.id.btn_chat_page);
		home.findViewById(R.id.tv_groups).performClick();
		final RecordListActivity groups = Robolectric.buildActivity(RecordListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		await(new Condition() {
			public boolean holds() {
				return ((BaseAdapter) groups.recordAdapter).getCount() == 2;
			}
		});
		Intent chatIntent = tapItem(groups, groups.lv_record, "项目组(2)");
		assertEquals(MsgListActivity.class.getName(), chatIntent.getComponent().getClassName());
		assertEquals(groupId, chatIntent.getStringExtra("userId"));
		assertEquals(2, chatIntent.getIntExtra("conversationType", 0));
		assertEquals("项目组(2)", ((TextView) open(chatIntent).findViewById(R.id.tv_title)).getText().toString());

		final RecordListActivity notices = Robolectric.buildActivity(RecordListActivity.class,
				new Intent().putExtra(RecordListActivity.EXTRA_TYPE, 6)).setup().get();
		await(new Condition() {
			public boolean holds() {
				return ((BaseAdapter) notices.recordAdapter).getCount() == 1;
			}
		});
		notices.lv_record.performItemClick(null, 1, 1);
		Intent page = shadowOf(notices).getNextStartedActivity();
		assertEquals(WebViewBrowserActivity.class.getName(), page.getComponent().getClassName());
		WebViewBrowserActivity browser = Robolectric.buildActivity(WebViewBrowserActivity.class, page).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.webview);
		assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
	}

	/** A picked photo is sent as an image; lisi's sync stores it and a tap opens the image viewer on it. */
	@Test
	public void imageIsSentAndOpensInTheViewer() throws Exception {
		logIn("zhangsan", "123456");
		MsgListActivity screen = open(chatWith("lisi").putExtra("userName", "李四"));
		screen.findViewById(R.id.menu_choicePhoto).performClick();
		File photo = new File(JYApplication.getInstance().getCacheDir(), "photo.png");
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		PhotoSelection.selectedPhotos.put(photo.getAbsolutePath(),
				new FileInfo(photo.getName(), (int) photo.length(), photo.getAbsolutePath()));
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		awaitSent("lisi", 1);
		ChatMessage sent = messagesWith("lisi").get(0);
		assertEquals(2, sent.getMessageType());

		// lisi's phone: its own database, and not the sender's copy of the photo
		new File(FileUtils.getDirectory(), sent.getFileName()).delete();
		receiveOnLisisPhone();
		MsgListActivity receiver = openShowing(chatWith("zhangsan"), 1);
		View row = receiver.adapter.getView(0, null, receiver.lv_msglist);
		row.findViewById(R.id.ll_content).performClick();
		Intent viewerIntent = shadowOf(receiver).getNextStartedActivity();
		assertEquals(ImageWebView.class.getName(), viewerIntent.getComponent().getClassName());
		final ImageWebView viewer = Robolectric.buildActivity(ImageWebView.class, viewerIntent).setup().get();
		await(new Condition() {
			public boolean holds() {
				return "1/1".equals(((TextView) viewer.findViewById(R.id.txtCount)).getText().toString());
			}
		});
		final String key = CommonUtils.getImageUrl(((ChatMessage) receiver.adapter.getItem(0)).getFileName(), "")
				+ PrefStore.getSocketSession();
		await(new Condition() {
			public boolean holds() {
				File cached = ImageLoader.getInstance().getDiskCache().get(key);
				return cached != null && cached.exists();
			}
		});
		viewer.findViewById(R.id.ibtn_save).performClick();
		ShadowContentResolver gallery = shadowOf(viewer.getContentResolver());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
		assertTrue(gallery.getDeletedUris().isEmpty());
	}

	/** The chat opens on the newest page, loads an older page at the top, and appends a message that arrives live. */
	@Test
	public void historyPagesAndLiveMessages() throws Exception {
		logIn("zhangsan", "123456");
		for (int i = 1; i <= 15; i++) {
			ChatMessage old = new ChatMessage();
			old.setClientId("old" + i);
			old.setConversationId("lisi");
			old.setCategory(1);
			old.setToId("lisi");
			old.setChatType("zhangsan");
			old.setMessageType(1);
			old.setContent("旧消息" + i);
			old.setTimestamp(1000 + i);
			old.setReadFlag(1);
			DownloadDao.getInstance().saveMessage(old);
		}
		final MsgListActivity screen = openShowing(chatWith("lisi"), 10);
		assertEquals("旧消息6", ((ChatMessage) screen.adapter.getItem(0)).getContent());
		AbsListView.OnScrollListener scroll = shadowOf(screen.lv_msglist).getOnScrollListener();
		scroll.onScroll(screen.lv_msglist, 0, 5, 11);
		scroll.onScrollStateChanged(screen.lv_msglist, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		await(new Condition() {
			public boolean holds() {
				return screen.adapter.getCount() == 15;
			}
		});
		assertEquals("旧消息1", ((ChatMessage) screen.adapter.getItem(0)).getContent());

		chat.sendFileMessage(1, "f1", "lisi", "zhangsan", 0);
		await(new Condition() {
			public boolean holds() {
				return screen.adapter.getCount() == 16;
			}
		});
		assertEquals(7, ((ChatMessage) screen.adapter.getItem(15)).getMessageType());
		// read up in the history, the new message shows the unread banner; a tap goes down and hides it
		assertEquals(View.VISIBLE, screen.tv_unReadCount.getVisibility());
		assertEquals("您有1条未读消息,点击查看", screen.tv_unReadCount.getText().toString());
		screen.tv_unReadCount.performClick();
		assertEquals(View.GONE, screen.tv_unReadCount.getVisibility());
		assertEquals(0, screen.unreadCount);
	}

	/** The device's microphone: a stopped recording leaves some sound in its file. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Override
		@Implementation
		protected void stop() {
			super.stop();
			try {
				FileOutputStream out = new FileOutputStream(getOutputPath());
				out.write("#!AMR\n".getBytes("UTF-8"));
				out.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** zhangsan holds the record button to send a voice message; lisi's opening the chat sends the read mark, a tap plays it; zhangsan's phone then shows it read. */
	@Test
	@Config(shadows = Microphone.class)
	public void voiceIsSentPlayedAndMarkedRead() throws Exception {
		logIn("zhangsan", "123456");
		MsgListActivity screen = open(chatWith("lisi"));
		screen.findViewById(R.id.imv_change_type).performClick();
		Button record = (Button) screen.findViewById(R.id.btn_record_voice);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(1100); // shorter recordings are dropped
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		awaitSent("lisi", 1);
		ChatMessage sent = messagesWith("lisi").get(0);
		assertEquals(3, sent.getMessageType());

		receiveOnLisisPhone();
		MsgListActivity receiver = openShowing(chatWith("zhangsan"), 1);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		View row = receiver.adapter.getView(0, null, receiver.lv_msglist);
		assertEquals(sent.getFileSize() + "''", ((TextView) row.findViewById(R.id.tv_voice_len)).getText().toString());
		row.findViewById(R.id.ll_content).performClick();
		assertTrue(receiver.adapter.isPlaying());
		assertEquals(View.GONE, row.findViewById(R.id.tv_voice_unread).getVisibility());
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertFalse(receiver.adapter.isPlaying());

		DownloadDao.getInstance().clear(); // zhangsan's phone again
		DownloadDao.getInstance().saveMessage(sent);
		logIn("zhangsan", "123456");
		await(new Condition() {
			public boolean holds() {
				return messagesWith("lisi").get(0).getReadFlag() == 1;
			}
		});
		MsgListActivity again = open(chatWith("lisi"));
		View mine = again.adapter.getView(0, null, again.lv_msglist);
		assertEquals("已读", ((TextView) mine.findViewById(R.id.tv_read_state)).getText().toString());
	}

	/** The owner adds a picked contact, removes them again, then leaves the group and is sent home. */
	@Test
	public void groupMembersAreAddedRemovedAndLeft() throws Exception {
		String groupId = makeGroup();
		final GroupTalkActivity info = Robolectric.buildActivity(GroupTalkActivity.class,
				new Intent().putExtra("userid", groupId)).setup().get();
		GridView grid = (GridView) info.findViewById(R.id.gv_members);
		assertEquals(2, info.memberList.size());

		grid.performItemClick(info.memberAdapter.getView(2, null, grid), 2, 2);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, pickedContact("wangwu", null));
		await(new Condition() {
			public boolean holds() {
				return info.memberList.size() == 3;
			}
		});

		grid.performItemClick(info.memberAdapter.getView(4, null, grid), 4, 4);
		grid.performItemClick(info.memberAdapter.getView(2, null, grid), 2, 2);
		await(new Condition() {
			public boolean holds() {
				return info.memberList.size() == 2;
			}
		});

		info.findViewById(R.id.btn_exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(new Condition() {
			public boolean holds() {
				Intent next = shadowOf(info).peekNextStartedActivity();
				return next != null && HomeActivity_v5.class.getName().equals(next.getComponent().getClassName());
			}
		});
		assertEquals(0, DownloadDao.getInstance().getConversations().size());
	}

	/** A text sent while the socket is not logged in fails; once online it is resent, copied and deleted. */
	@Test
	public void failedTextIsResentCopiedAndDeleted() throws Exception {
		logIn("zhangsan", "123456");
		// the socket's login is lost, as a connect_shutdown leaves it
		SocketApi.getInstance().setAuthenticated(false);
		MsgListActivity screen = open(chatWith("lisi"));
		screen.edt_message.setText("在吗");
		screen.btn_send_msg.performClick();
		ChatMessage failed = messagesWith("lisi").get(0);
		assertEquals(-1, failed.getSendState());

		// online again: the server's relogin makes the service connect and log in anew
		JYApplication.getInstance().sendBroadcast(new Intent("com.jiaying.gdjxt.relogin"));
		await(new Condition() {
			public boolean holds() {
				return SocketApi.getInstance().isAuthenticated();
			}
		});
		// while the new socket settles, a resend may fail again and show its button once more
		for (int tries = 0; tries < 3 && messagesWith("lisi").get(0).getSendState() != 1; tries++) {
			final MsgListActivity chat = screen;
			await(new Condition() {
				public boolean holds() {
					return chat.adapter.getView(0, null, chat.lv_msglist).findViewById(R.id.ib_resend).getVisibility() == View.VISIBLE;
				}
			});
			screen.adapter.getView(0, null, screen.lv_msglist).findViewById(R.id.ib_resend).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			await(new Condition() {
				public boolean holds() {
					ChatMessage sent = messagesWith("lisi").get(0);
					return sent.getSendState() == 1 || sent.getAckId() == 0;
				}
			});
			screen.refreshMessages();
		}
		awaitSent("lisi", 1);

		View row = screen.adapter.getView(0, null, screen.lv_msglist);
		row.findViewById(R.id.ll_content).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("在吗", clipboard.getText().toString());
		row.findViewById(R.id.ll_content).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, DownloadDao.getInstance().countMessages("lisi"));
		assertEquals(0, screen.adapter.getCount());
	}
}
