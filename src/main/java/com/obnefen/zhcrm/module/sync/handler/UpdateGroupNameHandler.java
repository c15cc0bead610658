package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.module.sync.model.GroupNamePack;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.message.handler.PackReader;

public class UpdateGroupNameHandler implements CommandHandler {

	@Override
	public Intent handle(PackHead head, PackReader in) {
		GroupNamePack pack = new GroupNamePack();
		pack.readFrom(in);
		// The new name is not written locally. The pack is only forwarded.
		Intent intent = new Intent("com.jiaying.gdjxt.update_group_name");
		intent.putExtra("data", pack);
		return intent;
	}

}
