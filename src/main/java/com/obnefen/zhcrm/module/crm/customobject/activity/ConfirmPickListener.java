/*
 * Dialog button handler that applies a chosen location to an InputItem, writing the captured
 * address text together with its latitude and longitude.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.obnefen.zhcrm.module.crm.customobject.field.InputItem;

class ConfirmPickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final InputItem picker;
    final String value;
    final double latitude;
    final double longitude;

    ConfirmPickListener(Activity activity, InputItem picker, String value, double latitude,
                        double longitude) {
        this.activity = activity;
        this.picker = picker;
        this.value = value;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // All three values were fixed when the listener was built, so confirming applies exactly
        // the pick shown in the dialog.
        picker.setLocation(value, latitude, longitude);
    }
}
