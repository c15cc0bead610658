/*
 * Gives the in-dynamic button a pressed look by hand. On press it switches to white text and the
 * pressed background; on release or cancel it restores the normal text colour and background.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.MotionEvent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.CommonUtils;

class InDynamicTouchListener implements View.OnTouchListener {
	final ObjectDetailsActivity activity;

	InDynamicTouchListener(ObjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activity.in_dynamic_btn.setTextColor(activity.getResources().getColor(R.color.white));
				activity.in_dynamic_btn.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_apply_reply_s));
				// Padding is set again after each background change, because a new drawable may
				// replace the view's padding with its own; 8dp top and bottom keeps the height
				// steady.
				activity.in_dynamic_btn.setPadding(0, CommonUtils.dpToPx(activity.getActivity(), 8.0F), 0, CommonUtils.dpToPx(activity.getActivity(), 8.0F));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				activity.in_dynamic_btn.setTextColor(activity.getResources().getColor(R.color.color_4));
				activity.in_dynamic_btn.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_apply_reply_n));
				activity.in_dynamic_btn.setPadding(0, CommonUtils.dpToPx(activity.getActivity(), 8.0F), 0, CommonUtils.dpToPx(activity.getActivity(), 8.0F));
				break;
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the button's click handling still runs.
		return false;
	}
}
