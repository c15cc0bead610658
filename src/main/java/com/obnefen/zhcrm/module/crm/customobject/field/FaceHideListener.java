/*
 * Hides a field's face panel when its input box is clicked, so tapping the text to type closes the
 * panel; clicks while it is already hidden change nothing.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

class FaceHideListener implements View.OnClickListener {
    final MultiLineInputField field;

    FaceHideListener(MultiLineInputField field) {
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        if (this.field.faceContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        this.field.faceContainer.setVisibility(View.GONE);
    }
}
