package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.sync.model.ReadStatusPack;
import com.obnefen.zhcrm.module.message.handler.PackReader;

public class SyncReadStatusHandler implements CommandHandler{

	@Override
	public Intent handle(PackHead head, PackReader in) {
		ReadStatusPack pack = new ReadStatusPack();
		pack.readFrom(in);
		// The database update is skipped when count is 0, but the intent is still sent.
		if (pack.getCount() > 0){
			DownloadDao.getInstance().updateReadStatus(pack.getMessageIds());
		}
		Intent intent = new Intent("com.jiaying.gdjxt.syncreadstatus_result");
		intent.putExtra("data", pack);
		return intent;
	}

}
