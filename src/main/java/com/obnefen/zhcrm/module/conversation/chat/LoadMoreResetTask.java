/*
 * Runs after the delayed load-more post: clears the pendingLoad guard, loads the next page without
 * refresh, and hides the loading header.
 */
package com.obnefen.zhcrm.module.conversation.chat;

class LoadMoreResetTask implements Runnable {
	final LoadMoreScrollListener listener;

	LoadMoreResetTask(LoadMoreScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.activity.pendingLoad = false;
		this.listener.activity.loadMessages(false);
		this.listener.activity.setHeaderVisible(false);
	}
}
