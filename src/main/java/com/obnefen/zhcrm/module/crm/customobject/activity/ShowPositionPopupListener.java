/*
 * Shows a popup listing the range labels, anchored at tv_title in the bottom position, and keeps
 * it on the activity so PositionSelectListener can close it.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

import com.obnefen.zhcrm.widget.popupwindow.PopupWindowBuilder;

/**
 * 显示选项弹窗
 */
class ShowPositionPopupListener implements View.OnClickListener {
    /**
     * Package-visible so PositionSelectListener can reach the activity.
     */
    final NearByCustomerActivity activity;

    ShowPositionPopupListener(NearByCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PopupWindowBuilder builder = new PopupWindowBuilder(activity.getActivity());
        activity.popupWindow = builder.getpopuWindowView(activity.rangeLabels, activity.tv_title, new PositionSelectListener(this), PopupWindowBuilder.Position.Bottom);
    }
}
