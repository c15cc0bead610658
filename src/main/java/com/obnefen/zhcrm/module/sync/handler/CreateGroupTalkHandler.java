/*
 * On a create-group reply whose result is 1, saves an invite-join chat message for the new group
 * and returns an intent holding the group id and member ids. Any other result skips the save and
 * returns null.
 */
package com.obnefen.zhcrm.module.sync.handler;

import android.content.Intent;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.module.sync.model.CreateGroupPack;
import com.obnefen.zhcrm.module.sync.model.PackHead;
import com.obnefen.zhcrm.module.message.handler.PackReader;

public class CreateGroupTalkHandler implements CommandHandler{

	@Override
	public Intent handle(PackHead head, PackReader in) {
		CreateGroupPack pack = new CreateGroupPack();
		pack.readFrom(in);
		String groupId = pack.getGroupId();
		String memberIds = pack.getUserIds();
		// Stays null unless the result is 1, so whoever calls handle must cope with a null intent.
		Intent intent = null;
		if (pack.getResult() == 1){
			ChatMessage msgBody = ChatMessage.createInviteJoin(groupId, memberIds, "");
			DownloadDao.getInstance().saveMessage(msgBody);
			intent = new Intent("com.jiaying.gdjxt.create_group_talk");
			intent.putExtra("groupid", groupId);
			intent.putExtra("userids", memberIds);
		}
		return intent;
	}

}
