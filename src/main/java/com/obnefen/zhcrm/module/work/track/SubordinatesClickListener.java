/*
 * Opens the subordinate picker with the activity's subordinate list and expects the result under
 * subordinateRequestCode. A null or empty list shows a toast instead.
 */
package com.obnefen.zhcrm.module.work.track;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.utils.CommonUtils;

class SubordinatesClickListener implements View.OnClickListener {
	final MapTrackActivity	activity;

	SubordinatesClickListener(MapTrackActivity mapTrackActivity)
	{
		activity = mapTrackActivity;
	}

	@Override
	public void onClick(View view)
	{
		if (activity.subordinates != null && activity.subordinates.size() != 0)
		{
			Intent intent = new Intent(activity, MySubordinatesListActivity.class);
			intent.putExtra("in_intent_data", activity.subordinates);
			activity.startActivityForResult(intent, activity.subordinateRequestCode);
		}
		else
		{
			CommonUtils.showSafeToast(activity, "暂无下属列表");
		}
	}
}
