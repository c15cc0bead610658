/*
 * Handles a pick in the list dialogs of TrackSettingActivity. Type 1 is the refresh list and type
 * 2 the upload list; any other type does nothing.
 */
package com.obnefen.zhcrm.module.more.systemconfig;

import android.content.DialogInterface;

import com.obnefen.zhcrm.api.Logger;

class TimeChoiceListener implements DialogInterface.OnClickListener {
	
	final TrackSettingActivity activity;
	int type;
	
	public TimeChoiceListener(TrackSettingActivity trackSettingActivity, int type) {
		this.activity = trackSettingActivity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (type) {
		case 1:
			// The index is stored before the save because TrackSaveHandler persists
			// activity.timeIndex on success and restores it from PrefStore on failure.
			activity.timeIndex = which;
			activity.tv_times.setText(activity.timeTexts[which]);
			Logger.debug(" ----- seconds = " + activity.refreshValues[activity.timeIndex] * 60);
			activity.saveSettings(null, activity.refreshValues[activity.timeIndex], -1);
			break;
		case 2:
			activity.uploadIndex = which;
			activity.tv_upload_time.setText(activity.uploadTexts[which]);
			Logger.debug(" ----- seconds = " + (activity.uploadValues[activity.uploadIndex] * 60));
			
			// Passing refresh 0 makes saveSettingsDetail send the current refresh choice, so this
			// save changes only the upload time.
			activity.saveSettingsDetail(null, 0, activity.uploadValues[activity.uploadIndex], -1);
			break;
		default:
			break;
		}
	}
}
