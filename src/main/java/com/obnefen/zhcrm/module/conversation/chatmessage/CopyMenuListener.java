/*
 * Handles the two-item menu for text messages: index 0 deletes the message through
 * ChatMsgAdapter.deleteMessage, and index 1 copies its content to the system clipboard and shows a
 * confirmation.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.obnefen.zhcrm.utils.CommonUtils;

class CopyMenuListener implements DialogInterface.OnClickListener
{
	final MessageLongClickListener owner;
	CopyMenuListener(MessageLongClickListener owner) {
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes before either action runs; any other index does nothing.
		dialog.dismiss();

		switch (which) {
			case 0:
				ChatMsgAdapter.deleteMessage(owner.adapter, owner.message);
				break;
			case 1:
				//获取剪贴板管理器：
				ClipboardManager cm = (ClipboardManager) owner.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(owner.message.getContent());
				CommonUtils.showInfoMessageFor("内容复制成功!", 1);
				break;
		}
	}
}
