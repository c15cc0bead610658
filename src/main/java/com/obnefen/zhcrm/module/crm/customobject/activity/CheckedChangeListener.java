/*
 * Keeps TransferActivity's checkedItems in step with one check box: the bound FormValues is added
 * when the box is checked and removed when it is cleared.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.widget.CompoundButton;

import com.obnefen.zhcrm.module.crm.customobject.model.FormValues;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TransferActivity activity;
    final FormValues item;

    CheckedChangeListener(TransferActivity activity, FormValues item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // TransferClickListener later reads this list and sends one transfer entry for each
        // element.
        if (isChecked)
            activity.checkedItems.add(item);
        else
            activity.checkedItems.remove(item);
    }
}
