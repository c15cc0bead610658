/*
 * Builds a text message from the tapped face's title, sends it over the socket and appends it to
 * the open conversation's list, so it shows at once.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import com.obnefen.zhcrm.bean.SettingItem;
import com.obnefen.zhcrm.module.features.face.FaceSelectListener;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.utils.preference.PrefStore;

/**
 * Sends a tapped dynamic face at once as a text message holding its code.
 */
class FaceSendListener implements FaceSelectListener {
	final MsgListActivity activity;

	FaceSendListener(MsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFaceSelected(SettingItem item) {
		ChatMessage msg = new ChatMessage(activity.conversationType,
				activity.getJYApplication().currentUser.getUserId(), activity.targetId, item.getTitle());
		// The ack id is 1 only when the stored pref value is 1; any other value gives -1.
		msg.setAckId(PrefStore.getFeEprId() == 1 ? 1 : -1);
		SocketApi.getInstance().sendMessage(msg);
		// The same message object that went to the socket is added to the list, then the screen is
		// told to redraw it.
		activity.messages.add(msg);
		activity.notifyMessagesChanged();
	}
}
