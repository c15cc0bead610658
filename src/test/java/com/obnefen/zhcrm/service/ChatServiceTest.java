package com.obnefen.zhcrm.service;

import static org.junit.Assert.assertEquals;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.chat.ChatServer;
import com.obnefen.zhcrm.stub.chat.NoticeRecord;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The chat service against the stand-in chat server beside the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest extends SignedInScreens {

	private ChatServer chat;
	private ServiceController<JYChatService> service;

	/** zhangsan signed in with his password, as the chat service logs in with it. */
	@Before
	public void setUp() throws Exception {
		chat = new ChatServer(server);
		chat.start();
		server.store().save("user", new JSONObject().put("userId", "lisi").put("userPwd", "654321").put("userName", "李四"));
		PrefStore.saveUserPwd("123456");
		// a fresh start of the app: the socket singleton of an earlier test is not logged in
		SocketApi.getInstance().setAuthenticated(false);
		DownloadDao.getInstance().clear();
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		chat.stop();
	}

	/** Connects on the first heartbeat, logs in, syncs what waited and what arrives later; reconnects. */
	@Test
	public void serviceLogsInSyncsAndReconnects() throws Exception {
		NoticeRecord notice = new NoticeRecord();
		notice.sendId = "lisi";
		notice.sendName = "李四";
		notice.msgContent = "请审批";
		chat.postNotice("zhangsan", notice);
		service = Robolectric.buildService(JYChatService.class).create();
		final SocketApi socket = SocketApi.getInstance();
		await(new Condition() {
			public boolean holds() {
				return socket.isAuthenticated() && DownloadDao.getInstance().getNoticeCount(-1, "") == 1;
			}
		});
		chat.sendFileMessage(1, "c1", "lisi", "zhangsan", 99);
		await(new Condition() {
			public boolean holds() {
				return DownloadDao.getInstance().countMessages("lisi") == 1;
			}
		});
		assertEquals(2, DownloadDao.getInstance().getUnreadCount());

		socket.disconnect();
		await(new Condition() {
			public boolean holds() {
				return !socket.isAuthenticated();
			}
		});
		service.get().heartbeat();
		await(new Condition() {
			public boolean holds() {
				return socket.isAuthenticated();
			}
		});
	}
}
