/*
 * Routes clicks on the track-setting views. The close time opens a date dialog, and the two
 * interval rows open list dialogs handled by TimeChoiceListener. The switch flips the warning flag
 * and saves it.
 */
package com.obnefen.zhcrm.module.more.systemconfig;

import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.net.core.NetworkUtils;
import com.obnefen.zhcrm.utils.CommonUtils;

class TrackClickListener implements View.OnClickListener {

	private final TrackSettingActivity activity;
	
	TrackClickListener(TrackSettingActivity trackSettingActivity) {
		activity = trackSettingActivity;
	}

	@Override
	public void onClick(View v) {
		// If the network check fails, no dialog opens and nothing is saved.
		if (!NetworkUtils.checkNetworkOrToast(activity.getActivity()))
			return;
		switch (v.getId()) {
		case R.id.tv_close_time:
			activity.showDateDialog();
			break;
		case R.id.tv_times:
			// The builder is kept on the activity; type 1 tells TimeChoiceListener that the pick
			// is a refresh interval.
			activity.dialogBuilder = CommonUtils.createListDialog(activity.getActivity(),
			        					activity.getString(R.string.String_track_times_tip), 
			        					activity.timeTexts, new TimeChoiceListener(activity, 1));
			activity.dialogBuilder.show();
			break;
		case R.id.tv_upload_time:
			activity.dialogBuilder = CommonUtils.createListDialog(activity.getActivity(),
								        activity.getString(R.string.String_track_upload_times), 
								        activity.uploadTexts, new TimeChoiceListener(activity, 2));
			activity.dialogBuilder.show();
			break;
		case R.id.ib_switch:
			// The icon and flag flip before the server answers, and TrackSaveHandler sets them
			// back if the save fails. Passing isWarn 0 or 1 marks this flag as the only field
			// changed.
			if (activity.enabled) {
				activity.ib_switch.setImageResource(R.drawable.btn_set_close);
				activity.enabled = false;
				activity.saveSettings(null, 0, 0);
			} else {
				activity.ib_switch.setImageResource(R.drawable.btn_set_open);
				activity.enabled = true;
				activity.saveSettings(null, 0, 1);
			}

			break;
		default:
			break;
		}
	}
}
