/*
 * Closes the search screen on click, first asking the input method manager to hide the soft
 * keyboard tied to the keyword field's window.
 */
package com.obnefen.zhcrm.module.crm.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击隐藏键盘
 * @ClassName HideKeyboardClickListener
 */
class HideKeyboardClickListener implements View.OnClickListener {
    final SearchActivity activity;

    HideKeyboardClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with the forced flag.
        imm.hideSoftInputFromWindow(activity.edt_keywords.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        activity.finish();
    }
}
