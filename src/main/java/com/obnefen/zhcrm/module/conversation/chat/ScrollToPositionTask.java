/*
 * Runnable that scrolls the notice list to a stored position, so the scroll can be posted to run
 * later.
 */
package com.obnefen.zhcrm.module.conversation.chat;

class ScrollToPositionTask implements Runnable {
	final NoticeMsgListActivity activity;
	final int position;

	ScrollToPositionTask(NoticeMsgListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		this.activity.lv_msglist.setSelection(this.position);
	}
}
