/*
 * Reads a conversation packet, clears that conversation's unread count in local storage, and
 * returns a bare refresh-conversation-list intent with no extras.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.ConversationPack;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.message.handler.PackReader;

public class RefreshConversationHandler implements CommandHandler {

	@Override
	public Intent handle(PackHead head, PackReader in) {
		ConversationPack pack = new ConversationPack();
		pack.readFrom(in);
		// Runs before the intent is built, so the stored count is already cleared by the time the
		// intent is returned.
		DownloadDao.getInstance().clearUnread(pack.getConversationId());
		Logger.log("---RemoveCountNotifyPackHandler--pack.getConversationId()---" + pack.getConversationId());
		return new Intent("com.jiaying.gdjxt.refresh_conversationlist");
	}

}
