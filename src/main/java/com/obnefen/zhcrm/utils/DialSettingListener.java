/*
 * Handles the settings button of the first-use dial hint. It opens JYSettingActivity from the
 * given context and does not go on with the pending dial.
 */
package com.obnefen.zhcrm.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obnefen.zhcrm.module.more.systemconfig.dialsettings.JYSettingActivity;

final class DialSettingListener implements DialogInterface.OnClickListener {
    private final Context context;

    DialSettingListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent tmpIntent = new Intent(context, JYSettingActivity.class);
        context.startActivity(tmpIntent);
    }
}
