/*
 * Parses a send-status response and forwards it unchanged under the data extra. Nothing is written
 * to local storage here.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.sync.model.SendStatusRespPack;
import com.obnefen.zhcrm.module.message.handler.PackReader;

public class SendStatusRespHandler implements CommandHandler {

	@Override
	public Intent handle(PackHead head, PackReader in) {
		SendStatusRespPack pack = new SendStatusRespPack();
		pack.readFrom(in);
		Intent intent = new Intent("com.jiaying.gdjxt.sendstatusresp_result");
		intent.putExtra("data", pack);
		return intent;
	}

}
