/*
 * Watches keyboard state changes reported by the answer page's KeyboardLinearLayout. On the first
 * state -3 after construction or after a -2, it hides the activity's face fragment if that
 * fragment is showing.
 */
package com.obnefen.zhcrm.module.work.main;

import com.obnefen.zhcrm.widget.keyboard.KeyboardLinearLayout;

class AnswerKeyboardListener implements KeyboardLinearLayout.onKybdsChangeListener {

    final AnswerActivity activity;
    /**
     * Starts true so that the very first -3 acts; any state other than -2 or -3 leaves it
     * unchanged.
     */
    private boolean keyboardHidden;

    AnswerKeyboardListener(AnswerActivity activity) {
        this.activity = activity;
        this.keyboardHidden = true;
    }

    @Override
    public void onKeyBoardStateChange(int state) {

        // state -3 hides the face panel once; state -2 re-arms it
        switch (state) {
            case -2:
                keyboardHidden = true;
                break;
            case -3:
                if (keyboardHidden) {
                    keyboardHidden = false;
                    if (!activity.faceFragment.isHidden()) {
                        activity.hideFaceFragment();
                    }
                }
                break;
        }
    }

}
