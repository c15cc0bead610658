/*
 * Handles one page of synced notices and saves each one locally. It stores the last notice's msgId
 * as the sync progress for type 3, marks that type as synced, and asks for another type-3 sync
 * while the server reports more. The packet is returned under the data extra.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.NoticeMsg;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.sync.model.SyncNoticePack;
import com.obnefen.zhcrm.module.message.handler.PackReader;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.List;

public class SyncNoticeMsgHandler implements CommandHandler {

	@Override
	public Intent handle(PackHead head, PackReader in) {
		SyncNoticePack pack = new SyncNoticePack();
		pack.readFrom(in);
		Logger.log("----来通知了----" + pack.getCount());
		List<NoticeMsg> bodys = pack.getNotices();
		// Loops up to the packet count, which equals the notices list size because readFrom adds
		// one notice per counted record.
		for (int i = 0; i < pack.getCount(); ++i) {
			NoticeMsg body = bodys.get(i);
			Logger.log(body.toString());
			Logger.log("---通知消息添加至数据库---MsgId ---" + body.getMsgId()
					+ "---- NoticeType" + body.getNoticeType());
			DownloadDao.getInstance().saveNotice(bodys.get(i));
		}
		// The last notice id is the progress of type 3, so the follow-up asks for the next page.
		if (pack.getCount() > 0) {
			// Index count-1 is the last notice read; the count check above keeps it from being -1
			// on an empty page.
			PrefStore.saveConversionTime(3, bodys.get(pack.getCount() - 1).getMsgId());
			PrefStore.saveSyncedMsg(3, true);
		}
		if (pack.isHasMore()) {// 若还有未完成的下次同步消息，则继续发同步请求
			Logger.log("-------------继续同步提醒消息-----------");
			// 3：提醒消息
			SocketApi.getInstance().sendConversationSync(3);
		}
		Intent intent = new Intent("com.jiaying.gdjxt.sync_notice_msg_result");
		intent.putExtra("data", pack);
		return intent;
	}

}
