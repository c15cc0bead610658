/*
 * Closes a multi-line field's face panel when the keyboard layout reports state -3. The
 * showKeyboard flag lets only the first -3 after creation or after a -2 act; later -3 reports are
 * ignored until a -2 re-arms it.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

import com.obnefen.zhcrm.widget.keyboard.KeyboardLinearLayout;

class KeyboardStateListener implements KeyboardLinearLayout.onKybdsChangeListener {
    final MultiLineInputField field;
    private boolean showKeyboard = true;

    KeyboardStateListener(MultiLineInputField field) {
        this.field = field;
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        switch (state) {
            case -3:
                if (showKeyboard) {
                    showKeyboard = false;
                    // faceContainer is non-null here because this listener is registered only in
                    // the faceEnabled branch of setupViews.
                    if (this.field.faceContainer.getVisibility() == View.VISIBLE) {
                        this.field.faceContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case -2:
                showKeyboard = true;
                break;
            default:
                break;
        }
    }
}
