/*
 * Reads a group-user packet and, only when its result is 1, removes the user from the group in
 * local storage and returns an intent carrying the whole packet. Otherwise it returns null.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.GroupUserPack;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.message.handler.PackReader;

public class DelGroupUserHandler implements CommandHandler {

	@Override
	public Intent handle(PackHead head, PackReader in) {
		GroupUserPack pack = new GroupUserPack();
		pack.readFrom(in);
		int result = pack.getResult();
		String userId = pack.getUserId();
		String groupId = pack.getGroupId();
		// Unlike the add-user handler, a failed result gives a null intent rather than an empty
		// extra.
		Intent intent = null;
		if (result == 1) {
			DownloadDao.getInstance().removeGroupUser(groupId, userId);
			intent = new Intent("com.jiaying.gdjxt.del_group_user");
			intent.putExtra("data",pack);
		}
		return intent;
	}

}
