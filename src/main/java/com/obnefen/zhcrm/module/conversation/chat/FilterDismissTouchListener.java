package com.obnefen.zhcrm.module.conversation.chat;

import android.view.MotionEvent;
import android.view.View;

// 点击筛选列表以外区域时关闭筛选控件
class FilterDismissTouchListener implements View.OnTouchListener {
	final NoticeMsgListActivity activity;

	FilterDismissTouchListener(NoticeMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (this.activity.filterAnimationDone) {
			int listBottom = this.activity.lv_filter.getBottom();
			int touchY = (int) motionevent.getY();
			// Only a release below the filter list closes it. Returning true consumes every touch.
			if ((motionevent.getAction() == MotionEvent.ACTION_UP) && (touchY > listBottom)) {
				this.activity.dismissFilterPopup();
			}
		}
		return true;

	}
}
