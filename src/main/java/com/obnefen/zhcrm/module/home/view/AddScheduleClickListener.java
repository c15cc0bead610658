/*
 * Click handler for the empty-schedule prompt; it opens AddScheduleActivity using the context that
 * the owning HomeScheduleView captured in its initView.
 */
package com.obnefen.zhcrm.module.home.view;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.more.schedule.AddScheduleActivity;

class AddScheduleClickListener implements View.OnClickListener {

	final HomeScheduleView scheduleView;

	AddScheduleClickListener(HomeScheduleView scheduleView) {
		this.scheduleView = scheduleView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(scheduleView.context, AddScheduleActivity.class);
		scheduleView.context.startActivity(intent);
	}
}
