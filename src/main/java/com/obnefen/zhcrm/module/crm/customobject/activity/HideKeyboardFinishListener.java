/*
 * Hides the soft keyboard with the content layout's window token, then finishes the dynamic-entry
 * screen.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 【动态】隐藏输入法并关闭页面
 */
class HideKeyboardFinishListener implements View.OnClickListener {
    private final InDynamicActivity activity;

    HideKeyboardFinishListener(InDynamicActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it to show.
        imm.hideSoftInputFromWindow(activity.ll_content.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        activity.finish();
    }
}
