/*
 * Handles a pick in the range list dialog. It records the picked index on the activity, shows the
 * picked name and applies settings for the picked id.
 */
package com.obnefen.zhcrm.module.crm.salestarget;

import android.content.DialogInterface;

class RangeSelectListener implements DialogInterface.OnClickListener {
    final SettingsClickListener settingsListener;

    RangeSelectListener(SettingsClickListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settingsListener.activity.selectedRangeIndex = which;
        // The same index selects from both comma-separated lists, so range names and ids must line
        // up by position.
        settingsListener.activity.tv_setRange.setText(settingsListener.activity.rangeInfo.getRangeNames().split(",")[which]);
        TargetDetailActivity.applySettings(settingsListener.activity, settingsListener.activity.rangeInfo.getRangeIds().split(",")[which], which);
    }
}
