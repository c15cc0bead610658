/*
 * Opens the detail screen for one schedule row, using the JSON item captured when the row was
 * built.
 */
package com.obnefen.zhcrm.module.home.view;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.more.schedule.ScheduleDetailActivity;
import com.obnefen.zhcrm.module.work.main.WorkDetailActivity;

import org.json.JSONObject;

class ScheduleItemClickListener implements View.OnClickListener {

	final HomeScheduleView scheduleView;
	final JSONObject item;

	ScheduleItemClickListener(HomeScheduleView scheduleView, JSONObject item) {
		this.scheduleView = scheduleView;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// bizType 1 rows open WorkDetailActivity with object id "-2"; all other rows open
		// ScheduleDetailActivity. A missing id is sent as an empty string, since optString returns
		// "".
		if (this.item.optInt("bizType") == 1) {
			Intent intent = new Intent(scheduleView.context, WorkDetailActivity.class);
			intent.putExtra("INTENT_GETOBJECT_ID", "-2");
			intent.putExtra("INTENT_DATAID", this.item.optString("id"));
			scheduleView.context.startActivity(intent);
		} else {
			Intent intent = new Intent(scheduleView.context,
					ScheduleDetailActivity.class);
			intent.putExtra("DATA_ID", this.item.optString("id"));
			scheduleView.context.startActivity(intent);
		}
	}
}
