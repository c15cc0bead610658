/*
 * When run, hides the message activity's menu layout. KeyboardStateListener posts it to the
 * activity's handler when the keyboard opens.
 */
package com.obnefen.zhcrm.module.conversation.chat;

/**
 * 隐藏菜单
 */
class HideMenuRunnable implements Runnable {
    final KeyboardStateListener listener;

    HideMenuRunnable(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.hideView(listener.activity.layout_menu);
    }
}
