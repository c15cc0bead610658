/*
 * Reads a send-result packet and stores the result through DownloadDao before the intent is built.
 * The same packet is then returned under the data extra of a send-message-result intent.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.sync.model.SendMsgPack;
import com.obnefen.zhcrm.module.message.handler.PackReader;

public class SendMsgHandler implements CommandHandler {
 
	@Override
	public Intent handle(PackHead head, PackReader in) {
		SendMsgPack pack = new SendMsgPack();
		pack.readFrom(in);
		DownloadDao.getInstance().saveSendResult(pack);
		Intent intent = new Intent("com.jiaying.gdjxt.sendmsg_result");
		intent.putExtra("data", pack);
		return intent;
	}

}
