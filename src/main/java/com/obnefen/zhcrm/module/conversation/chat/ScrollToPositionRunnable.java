/*
 * When run, moves the message list to the position captured at construction.
 */
package com.obnefen.zhcrm.module.conversation.chat;

/**
 * 滚动到指定位置
 */
class ScrollToPositionRunnable implements Runnable {

    final MsgListActivity activity;
    final int position;

    ScrollToPositionRunnable(MsgListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.lv_msglist.setSelection(position);
    }
}
