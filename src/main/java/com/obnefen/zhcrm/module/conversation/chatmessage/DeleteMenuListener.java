/*
 * Handles the one-item menu for type 3 messages: index 0 closes the dialog and deletes the
 * long-pressed message through ChatMsgAdapter.deleteMessage.
 */
package com.obnefen.zhcrm.module.conversation.chatmessage;

import android.content.DialogInterface;

class DeleteMenuListener implements DialogInterface.OnClickListener
{
	final MessageLongClickListener owner;

	DeleteMenuListener(MessageLongClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		switch (which)
		{
			case 0:
				ChatMsgAdapter.deleteMessage(owner.adapter, owner.message);
				break;
		}
	}
}
