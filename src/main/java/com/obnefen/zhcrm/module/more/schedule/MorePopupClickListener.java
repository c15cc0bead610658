/*
 * Opens the detail screen's menu popup anchored to the clicked view and stores it on the activity,
 * so the item listener it creates can dismiss it later.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.view.View;

import com.obnefen.zhcrm.widget.popupwindow.PopupWindowBuilder;

class MorePopupClickListener implements View.OnClickListener {
    final ScheduleDetailActivity activity;

    MorePopupClickListener(ScheduleDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow = new PopupWindowBuilder(activity.getActivity()).getpopuWindowView(activity.menuItems, v, new PopupItemClickListener(this));
    }
}
