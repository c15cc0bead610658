/*
 * Dialog button handler for AddActivity that opens the picker of the select field whose object id
 * is "6".
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.DialogInterface;

import com.obnefen.zhcrm.module.crm.customobject.field.FormField;
import com.obnefen.zhcrm.module.crm.customobject.field.SelectFormItem;

class ChangeDialogListener implements DialogInterface.OnClickListener {
    final AddActivity activity;

    ChangeDialogListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (FormField item : activity.fields) {
            if (item instanceof SelectFormItem) {
                // The scan stops at the first match, so later select fields with the same id are
                // left alone; if none matches, the click does nothing.
                if (((SelectFormItem) item).getObjectId().equals("6")) {
                    ((SelectFormItem) item).openPicker();
                    return;
                }
            }
        }
    }
}
