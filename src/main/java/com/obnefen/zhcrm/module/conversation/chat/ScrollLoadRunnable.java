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
        // loading is cleared before the page load starts, so a scroll during the load can
        // queue the next page.
        scrollListener.activity.loading = false;
        scrollListener.activity.loadHistory(false, scrollListener.activity.pageIndex);
        scrollListener.activity.setHeaderVisible(false);
    }
}
