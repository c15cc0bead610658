/*
 * Handles the two outcome callbacks of an attachment send for clientMsgId. A reply with JSON
 * result 1 is only logged; anything else resets sending messages and broadcasts sendmsg_result.
 */
package com.obnefen.zhcrm.service;

import android.content.Intent;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.db.DownloadDao;

import org.json.JSONObject;

/**
 * 附件消息上传结果。成功时服务器把消息转给接收方，并经 socket 回发送确认（90003）；
 * 失败时发送中的消息记为失败，聊天界面刷新。
 */
class SendMsgCallback extends com.b.a.c.a.d<String> {
	final JYChatService service;
	final String clientMsgId;

	SendMsgCallback(JYChatService service, String clientMsgId) {
		this.service = service;
		this.clientMsgId = clientMsgId;
	}

	@Override
	public void a(com.b.a.c.h<String> responseInfo) {
		try {
			// Text that is not JSON, or that lacks result, lands in the catch and is treated as a
			// failure too.
			if (new JSONObject(responseInfo.a).getInt("result") == 1) {
				Logger.d("附件上传成功 " + clientMsgId);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		failed();
	}

	@Override
	public void a(com.b.a.b.b error, String msg) {
		Logger.d("附件上传失败 " + clientMsgId + " " + msg);
		failed();
	}

	private void failed() {
		DownloadDao.getInstance().resetSendingMessages();
		service.sendBroadcast(new Intent("com.jiaying.gdjxt.sendmsg_result"));
	}
}
