package com.obnefen.zhcrm.module.more.phone;

import android.view.View;

import com.jiaying.gdjxt.R;

import java.util.Date;

/**
 * Resets the timing helper, reads its selected date and commits, then shows the timing row with
 * that date filled into the str_timing template.
 */
class TimingClickListener implements View.OnClickListener {

	final SendMessageActivity activity;

	TimingClickListener(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timingHelper.reset();
		Date date = activity.timingHelper.getSelectedDate();
		activity.timingHelper.commit();
		activity.layout_timing.setVisibility(View.VISIBLE);
		activity.tv_timing.setText(String.format(activity.getResources().getString(R.string.str_timing), date.toLocaleString()));
	}
}
