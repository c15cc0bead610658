package com.obnefen.zhcrm.module.conversation.chat;

/**
 * Raises the keyboard on the message box once the text input is visible.
 */
class ShowKeyboardTask implements Runnable {
	final MsgListActivity activity;

	ShowKeyboardTask(MsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.edt_message.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.edt_message, 0);
	}
}
