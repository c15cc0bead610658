/*
 * Forwards a click on a surrounding view to the given check box, so tapping the row toggles the
 * box and fires the box's own listeners.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final TransferActivity activity;
    final CheckBox box;

    CheckBoxClickListener(TransferActivity activity, CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        box.performClick();
    }
}
