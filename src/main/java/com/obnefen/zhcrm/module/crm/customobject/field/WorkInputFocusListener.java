/*
 * Closes a multi-line field's face panel when its input box gains focus. It is registered on every
 * such field, so the null check on faceContainer covers fields built without faceEnabled.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

class WorkInputFocusListener implements View.OnFocusChangeListener {
    final MultiLineInputField field;

    WorkInputFocusListener(MultiLineInputField field) {
        this.field = field;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus || this.field.faceContainer == null || this.field.faceContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        this.field.faceContainer.setVisibility(View.GONE);
    }
}
