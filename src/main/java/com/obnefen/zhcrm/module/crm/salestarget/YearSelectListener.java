/*
 * Handles a pick in the year dialog. It shows the chosen year and, once a range has been chosen,
 * reapplies the settings for that range.
 */
package com.obnefen.zhcrm.module.crm.salestarget;

import android.content.DialogInterface;

class YearSelectListener implements DialogInterface.OnClickListener {
    final SettingsClickListener settingsListener;
    final String[] years;

    YearSelectListener(SettingsClickListener settingsListener, String[] years) {
        this.settingsListener = settingsListener;
        this.years = years;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        settingsListener.activity.tv_setDate.setText(years[which]);
        // An index of -1 is treated as no range chosen yet, so only the label changes and no
        // settings are applied.
        if (settingsListener.activity.selectedRangeIndex != -1) {
            TargetDetailActivity.applySettings(settingsListener.activity, settingsListener.activity.rangeInfo.getRangeIds().split(",")[settingsListener.activity.selectedRangeIndex], settingsListener.activity.selectedRangeIndex);
        }
    }
}
