/*
 * Drives the chat service's socket client, login flag and notifications from broadcast actions.
 * The login flag saved in PrefStore links the steps: connect and relogin read it, and a forced
 * logout clears it.
 */
package com.obnefen.zhcrm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.module.sync.model.CloseReason;
import com.obnefen.zhcrm.module.sync.model.LoginResult;
import com.obnefen.zhcrm.module.sync.model.SyncMsgPack;
import com.obnefen.zhcrm.module.sync.model.SyncNoticePack;
import com.obnefen.zhcrm.module.sync.model.SyncNotifyPack;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.io.IOException;

/**
 * 聊天服务收到的 socket 事件：连上即启动发送线程并登录，登录成功后首次同步，
 * 有新数据时同步，被踢下线时退出登录，需重登或网络变化时重连，本地文件交给服务上传。
 */
class ChatServiceReceiver extends BroadcastReceiver {
	/** 聊天消息与提醒的同步类型 */
	private static final int SYNC_CHAT = 1;
	/**
	 * Sent together with SYNC_CHAT right after a successful login.
	 */
	private static final int SYNC_NOTICE = 3;

	final JYChatService service;

	ChatServiceReceiver(JYChatService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.d("ChatServiceReceiver " + action);
		if ("com.jiaying.gdjxt.connect_result".equals(action)) {
			UserInfo user = JYApplication.getInstance().currentUser;
			service.socketClient.startSendThread();
			// The send thread starts on every connect, but a login is sent only when the user is
			// still logged in locally and a current user exists.
			if (PrefStore.isLogin() && user != null) {
				service.socketClient.login(user.getUserId(), PrefStore.getUserPwd());
			}
		} else if ("com.jiaying.gdjxt.login_result".equals(action)) {
			LoginResult result = (LoginResult) intent.getSerializableExtra("data");
			// A missing result, or any value other than 1, leaves the client unauthenticated and
			// skips both syncs.
			if (result != null && result.getResult() == 1) {
				service.socketClient.setAuthenticated(true);
				service.socketClient.sendConversationSync(SYNC_CHAT);
				service.socketClient.sendConversationSync(SYNC_NOTICE);
			}
		} else if ("com.jiaying.gdjxt.syncnotify_result".equals(action)) {
			SyncNotifyPack pack = (SyncNotifyPack) intent.getSerializableExtra("data");
			// The sync type is taken from the notify exactly as sent, so the server decides what
			// gets synced.
			service.socketClient.sendConversationSync(pack.getType());
		} else if ("com.jiaying.gdjxt.syncmsg_result".equals(action)) {
			SyncMsgPack pack = (SyncMsgPack) intent.getSerializableExtra("data");
			// A notification is shown only when the pack asks for a sync, or when the notice pack
			// carries at least one notice.
			if (pack != null && pack.isNeedSync()) {
				service.showMessageNotification();
			}
		} else if ("com.jiaying.gdjxt.sync_notice_msg_result".equals(action)) {
			SyncNoticePack pack = (SyncNoticePack) intent.getSerializableExtra("data");
			if (pack != null && pack.getCount() > 0) {
				service.showMessageNotification();
			}
		} else if ("com.jiaying.gdjxt.connect_shutdown".equals(action)) {
			// Only the flag is cleared here; the connection itself is not closed.
			service.socketClient.setAuthenticated(false);
		} else if ("com.jiaying.gdjxt.closeconnect_result".equals(action)) {
			CloseReason reason = (CloseReason) intent.getSerializableExtra("data");
			service.socketClient.setAuthenticated(false);
			service.socketClient.disconnect();
			// 3 是自己退出；其余为被迫下线，需重新登录
			if (reason.getCode() != 3) {
				// Clearing the saved login stops relogin from reconnecting and stops
				// connect_result from logging in again.
				PrefStore.saveLogin(false);
				service.stopLocation();
				service.showNotification(reason.getMessage());
			}
		} else if ("com.jiaying.gdjxt.needlogout".equals(action)) {
			service.socketClient.logout();
		} else if ("com.jiaying.gdjxt.relogin".equals(action)) {
			if (PrefStore.isLogin()) {
				service.socketClient.connect();
			}
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// A connectivity change triggers a heartbeat through the service.
			service.heartbeat();
		} else if ("com.jiaying.gdjxt.send_local_file".equals(action)) {
			ChatMessage msg = (ChatMessage) intent.getSerializableExtra("msgBody");
			String filePath = intent.getStringExtra("filePath");
			try {
				service.uploadFile(msg, filePath);
			} catch (IOException e) {
				// A failed upload is only printed; no state is changed here.
				e.printStackTrace();
			}
		}
	}
}
