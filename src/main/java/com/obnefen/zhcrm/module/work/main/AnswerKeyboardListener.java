package com.obnefen.zhcrm.module.work.main;

import com.obnefen.zhcrm.widget.keyboard.KeyboardLinearLayout;

class AnswerKeyboardListener implements KeyboardLinearLayout.onKybdsChangeListener {

    final AnswerActivity activity;
    /**
     * Starts true so the first -3 state hides the face panel; after that, only a -2 re-arms it.
     */
    private boolean keyboardOpen;

    AnswerKeyboardListener(AnswerActivity activity) {
        this.activity = activity;
        this.keyboardOpen = true;
    }

    @Override
    public void onKeyBoardStateChange(int state) {

        // state -3 hides the face panel once; state -2 re-arms it
        switch (state) {
            case -2:
                keyboardOpen = true;
                break;
            case -3:
                if (keyboardOpen) {
                    keyboardOpen = false;
                    if (!activity.faceFragment.isHidden()) {
                        activity.hideFaceFragment();
                    }
                }
                break;
        }
    }

}
