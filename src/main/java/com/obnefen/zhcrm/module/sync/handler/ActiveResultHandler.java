/*
 * Answers an active-result packet with a bare intent that has no extras, and never reads the
 * packet body.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.message.handler.PackReader;

public class ActiveResultHandler implements CommandHandler {

	@Override
	public Intent handle(PackHead head, PackReader in) {
		return new Intent("com.jiaying.gdjxt.active_result");
	}

}
