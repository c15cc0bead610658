/*
 * Updates the unread banner as the user scrolls and loads older pages at the top. onScroll caches
 * the first visible row, and onScrollStateChanged uses it once scrolling settles to queue a page
 * load.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.widget.AbsListView;

/**
 * 消息列表滑动监听
 */
class MsgListScrollListener implements AbsListView.OnScrollListener {

    final MsgListActivity activity;
    /**
     * Written by onScroll and read only when the scroll state changes.
     */
    private int firstVisibleItem;

    MsgListScrollListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.unreadCount > 0) {// 消息有未读数量
            // With 50 messages and 3 unread, a last visible position of 50 clears the count, while
            // 47 lowers it to 2 and rewrites the banner text.
            if (activity.lv_msglist.getLastVisiblePosition() == activity.messages.size()) {
                activity.unreadCount = 0;
            } else if (activity.lv_msglist.getLastVisiblePosition() == activity.messages.size() - activity.unreadCount) {
                activity.unreadCount--;
                activity.tv_unReadCount.setText("您有" + activity.unreadCount + "条未读消息,点击查看");
            }
            if (activity.unreadCount == 0) {
                activity.hideUnreadCount();
            }
        }

        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // At the top with pages left, one page load is queued after 500 ms; loading
                // blocks a second request meanwhile.
                if (firstVisibleItem == 0 && activity.pageIndex < activity.pageCount && !activity.loading) {
                    activity.loading = true;
                    activity.setHeaderVisible(true);
                    // pageIndex is advanced before the delayed load runs, so the runnable loads
                    // the new page. Loading stops once pageIndex reaches pageCount.
                    activity.pageIndex++;
                    activity.handler.postDelayed(new ScrollLoadRunnable(this), 500);
                }
                break;
        }
    }
}
