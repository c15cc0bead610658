/*
 * Parses a close reason from the packet body with parseCode and returns it under the data extra of
 * a close-connect intent, with no storage side effects.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.module.sync.model.CloseReason;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.message.handler.PackReader;

public class CloseConnectHandler implements CommandHandler{
	
	@Override
	public Intent handle(PackHead head, PackReader in) {
		CloseReason closeReason = new CloseReason();
		closeReason.parseCode(in);
		Intent intent = new Intent("com.jiaying.gdjxt.closeconnect_result");
		intent.putExtra("data", closeReason);
		return intent;
	}

}
