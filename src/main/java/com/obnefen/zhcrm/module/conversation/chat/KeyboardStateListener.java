/*
 * Tracks soft keyboard state codes from KeyboardLinearLayout and mirrors them into the activity's
 * keyboardVisible. On opening, it also hides the menu layout and the face fragment.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import com.obnefen.zhcrm.widget.keyboard.KeyboardLinearLayout;

/**
 * 键盘状态变化监听
 */
class KeyboardStateListener implements KeyboardLinearLayout.onKybdsChangeListener {

    final MsgListActivity activity;
    /**
     * Starts true, so the first -3 event after construction is acted on.
     */
    private boolean keyboardClosed;

    KeyboardStateListener(MsgListActivity activity) {
        this.activity = activity;
        keyboardClosed = true;
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        switch (state) {
            case -3:
                // State -3 sets keyboardVisible once; repeated -3 events are ignored until a -2
                // clears it.
                if (keyboardClosed) {
                    activity.keyboardVisible = true;
                    keyboardClosed = false;
                    if (activity.isSuccessCode(activity.layout_menu.getVisibility())) {
                        // The menu hide is posted to the handler, so it runs after this callback
                        // returns rather than inside it.
                        activity.handler.post(new HideMenuRunnable(this));
                    }
                    if (!activity.faceFragment.isHidden()) {
                        activity.hideFaceFragment();
                    }
                }
                break;
            // -2 resets both flags. Any state other than -3 or -2 is ignored.
            case -2:
                activity.keyboardVisible = false;
                keyboardClosed = true;
                break;
        }
    }
}
