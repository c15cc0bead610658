package com.obnefen.zhcrm.module.conversation.chat;

/**
 * 滚动加载数据
 */
class ScrollLoadRunnable implements Runnable {

    final MsgListScrollListener scrollListener;

    ScrollLoadRunnable(MsgListScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void run() {
        // loadingMore is cleared before loadMessages is called, so a scroll during the load can
        // queue the next page.
        scrollListener.activity.loadingMore = false;
        scrollListener.activity.loadMessages(false, scrollListener.activity.cursorId);
        scrollListener.activity.setLoadingMore(false);
    }
}
