/*
 * Any touch on the message list closes the menu layout, the face fragment and the soft keyboard.
 * It returns false, so the list still handles the touch.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消息列表触摸监听
 */
class MsgListTouchListener implements View.OnTouchListener {

    final MsgListActivity activity;

    MsgListTouchListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.isSuccessCode(activity.layout_menu.getVisibility())) {
            activity.hideView(activity.layout_menu);
        }
        if (!activity.faceFragment.isHidden()) {
            activity.hideFaceFragment();
        }
        if (activity.keyboardVisible) {
            // keyboardVisible is kept current by KeyboardStateListener, so the hide request is
            // skipped when no keyboard is showing.
            activity.inputMethodManager.hideSoftInputFromWindow(activity.edt_message.getWindowToken(), 0);
        }
        return false;
    }
}
