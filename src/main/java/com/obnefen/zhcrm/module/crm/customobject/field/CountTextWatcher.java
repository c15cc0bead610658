/*
 * Keeps a multi-line field's character counter current on every change and, when the field has a
 * cache key, saves each edit to PrefStore as a draft.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.obnefen.zhcrm.utils.preference.PrefStore;

class CountTextWatcher implements TextWatcher {
    final MultiLineInputField field;
    private final TextView countView;

    CountTextWatcher(MultiLineInputField field, TextView countView) {
        this.field = field;
        this.countView = countView;
    }

    public void afterTextChanged(Editable editable) {
        // A field with a null or empty cache key keeps no draft.
        if (TextUtils.isEmpty(this.field.cacheKey)) {
            return;
        }
        PrefStore.saveString(this.field.cacheKey, this.field.inputView.getText().toString());
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String input;
        // The count uses trimmed text, so with maxLength 500 the input "  ab " shows 2/500 even
        // though five characters are stored.
        input = this.field.inputView.getText().toString().trim();
        int len = input.length();
        countView.setText(String.format("%1$s/%2$s", new Object[]{len, this.field.maxLength}));
    }

}
