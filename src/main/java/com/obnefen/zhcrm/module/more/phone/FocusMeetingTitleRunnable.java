package com.obnefen.zhcrm.module.more.phone;

/**
 * Moves focus to the meeting title field and asks the input method to show the soft keyboard for
 * it with no flags.
 */
class FocusMeetingTitleRunnable implements Runnable {

	final SendMessageActivity activity;

	FocusMeetingTitleRunnable(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.edt_title_meeting.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.edt_title_meeting, 0);
	}
}
