/*
 * Dialog button handler that stores fixed coordinates on an InputItem.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.obnefen.zhcrm.module.crm.customobject.field.InputItem;

class CurrentLocationListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final InputItem picker;
    final double latitude;
    final double longitude;

    CurrentLocationListener(Activity activity, InputItem picker, double latitude, double longitude) {
        this.activity = activity;
        this.picker = picker;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike ConfirmPickListener, the text already in the field is kept, and only latitude and
        // longitude are replaced.
        picker.setLocation(picker.getInputText(), latitude, longitude);
    }
}
