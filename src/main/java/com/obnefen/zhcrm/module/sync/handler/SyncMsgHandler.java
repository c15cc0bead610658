/*
 * Handles one page of synced chat messages and saves each parsed message locally. The one
 * exception is a subtype-0 event in which the current user quit the group on their own.
 * Conversations of events that carry extra data, other than subtype 2, are collected. While the
 * server reports more, another sync request of the same type is sent. The returned intent carries
 * the packet and the collected conversation ids.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.sync.model.SyncMsgPack;
import com.obnefen.zhcrm.module.message.handler.PackReader;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.ArrayList;
import java.util.List;

public class SyncMsgHandler implements CommandHandler {

	@Override
	public Intent handle(PackHead head, PackReader in) {
		SyncMsgPack pack = new SyncMsgPack();
		pack.readFrom(in);
		Logger.log("----来消息了----" + pack.getCount());
		List<ChatMessage> bodys = pack.getMsgs();
		ArrayList<String> groupUpdate = new ArrayList<String>();
		// Loops up to the packet count, which equals the list size because readFrom adds exactly
		// one message for each counted record.
		for (int i = 0; i < pack.getCount(); ++i) {
			ChatMessage body = bodys.get(i);
			// A subtype-0 event is skipped only when toId, extra and the current user id all
			// match; a kick by someone else still falls through and is saved.
			if (body.getSubType() == 0) { // 若为踢群 或主动退群消息
				String currentUserId = JYApplication.getInstance().currentUser
						.getUserId();
				if (body.getToId().equals(body.getExtra()) &&
						body.getToId().equals(currentUserId)) { // 当前用户自己退出群，不做处理
					Logger.log("---消息为自己退出群---" + i);
					continue;
				}
			}
			// Any event with non-empty extra except subtype 2 marks its conversation; the same
			// conversation id can be added more than once.
			if (!TextUtils.isEmpty(body.getExtra())
					&& body.getSubType()!= 2) {
				// 有 extra内容的系统消息
				groupUpdate.add(body.getConversationId());
			}
			Logger.log("---消息添加至数据库---MsgId ---" + body.getTimestamp()
					+ "---- MsgType" + body.getMessageType());
			DownloadDao.getInstance().saveMessage(bodys.get(i));
		}
		// A page with count 0 leaves the synced flag for this syncType untouched.
		if (pack.getCount() > 0) { // 已同步过消息
			PrefStore.saveSyncedMsg(pack.getSyncType(), true);
		}
		if (pack.isHasMore()) {// 若还有未完成的下次同步消息，则继续发同步请求
			Logger.log("-------------继续同步消息-----------");
			// The follow-up request reuses this syncType, so this handler repeats until hasMore is
			// no longer 1.
			SocketApi.getInstance().sendConversationSync(pack.getSyncType());
		}
		Intent intent = new Intent("com.jiaying.gdjxt.syncmsg_result");
		intent.putExtra("data", pack);
		intent.putExtra("groupIds", groupUpdate);
		return intent;
	}

}
