/*
 * Shows the clear icon on the right of a text field only while it has focus and holds text, and
 * removes it when focus is lost. Losing focus also copies the user-id field into the phone field
 * of the owning registration activity when that id is a valid phone number.
 */
package com.obnefen.zhcrm.module.launch;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.phone.PhoneNumber;

/**
 * 输入框焦点变化时显示或隐藏右侧清除按钮；
 * 失去焦点时，若账号是手机号则同步填入手机号输入框
 */

class FocusClearListener implements View.OnFocusChangeListener {
    /**
     * Loaded once per listener from the activity's resources and reused on every focus change.
     */
    final Drawable clearIcon;

    FocusClearListener(RegisterActivity_v2 registerActivity_v2) {
        activity = registerActivity_v2;
        clearIcon = activity.getResources().getDrawable(R.drawable.btn_right_clear_selector);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Reads the activity's user-id field rather than v, so the copy happens whichever
            // field this listener lost focus from.
            String currentUserId = activity.edt_userId.getText().toString();
            if (!TextUtils.isEmpty(currentUserId)) {
                boolean isPhoneNum = new PhoneNumber(currentUserId).isValid();
                if (isPhoneNum) {
                    activity.edt_phone.setText(currentUserId);
                }
            }
        }
        // The cast needs the listener to be set on a TextView or a subclass such as EditText.
        // Compound drawable slots are left, top, right and bottom, and only the right slot is
        // changed.
        final TextView textView = (TextView) v;
        CharSequence text = textView.getText();
        Drawable[] drawables = textView.getCompoundDrawables();
        if (!hasFocus) {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null,
                    drawables[3]);
        } else {
            if (TextUtils.isEmpty(text)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null,
                        drawables[3]);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                        clearIcon, drawables[3]);
            }
        }
    }

    final RegisterActivity_v2 activity;
}
