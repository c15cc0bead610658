/*
 * Reads a group-user packet and, when its result is 1, records the user as a member of the group
 * in local storage. The returned intent always carries a groupId extra.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.GroupUserPack;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.message.handler.PackReader;

public class AddGroupUserHandler implements CommandHandler {

	@Override
	public Intent handle(PackHead head, PackReader in) {
		GroupUserPack pack = new GroupUserPack();
		pack.readFrom(in);
		int result = pack.getResult();
		String userId = pack.getUserId();
		String groupId = pack.getGroupId();
		Intent intent = new Intent("com.jiaying.gdjxt.add_group_user");
		if (result == 1) {
			DownloadDao.getInstance().addGroupUser(groupId, userId);
			intent.putExtra("groupId", groupId);
		} else {
			// Failure is signalled by an empty groupId rather than a missing extra, so receivers
			// can test for an empty string.
			intent.putExtra("groupId", "");
		}
		return intent;
	}

}
