package com.obnefen.zhcrm.module.more.phone;

/**
 * Moves focus to the voice message field and asks the input method to show the soft keyboard with
 * no flags.
 */
class FocusVoiceInputRunnable implements Runnable {

	final SendMessageActivity activity;

	FocusVoiceInputRunnable(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.edt_message_voice.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.edt_message_voice, 0);
	}
}
