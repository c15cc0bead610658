/*
 * Parses a big-image packet and returns it under the data extra of a sync-big-image-result intent,
 * with no local storage side effects.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.module.sync.model.BigImagePack;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.message.handler.PackReader;

public class SyncBigImageHandler implements CommandHandler{
	@Override
	public Intent handle(PackHead head, PackReader in) {
		BigImagePack pack = new BigImagePack();
		pack.readFrom(in);
		Intent intent = new Intent("com.jiaying.gdjxt.syncbigimage_result");
		intent.putExtra("data", pack);
		return intent;
	}

}
