/*
 * Toggles a multi-line field's face panel from its face button.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.view.View;

/**
 * Only attached when faceEnabled is set, so faceContainer is non-null here.
 */
class FaceToggleListener implements View.OnClickListener {
    final MultiLineInputField field;

    FaceToggleListener(MultiLineInputField field) {
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is dismissed in both branches, so this button never leaves the panel
        // and the keyboard open together.
        if (this.field.faceContainer.getVisibility() == View.VISIBLE) {
            this.field.faceContainer.setVisibility(View.GONE);
            this.field.inputMethodManager.hideSoftInputFromWindow(this.field.inputView.getWindowToken(), 0);
            return;
        }
        this.field.faceContainer.setVisibility(View.VISIBLE);
        this.field.inputMethodManager.hideSoftInputFromWindow(this.field.inputView.getWindowToken(), 0);
    }
}
