/*
 * Applies the range picked in the popup: it stores the index, shows the label in the title, closes
 * the popup and reloads nearby customers.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 弹窗选项点击
 */
class PositionSelectListener implements AdapterView.OnItemClickListener {
    private final ShowPositionPopupListener parent;

    PositionSelectListener(ShowPositionPopupListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The clicked position indexes rangeLabels directly, so the popup items must be in the
        // same order as that array.
        parent.activity.rangeIndex = position;
        parent.activity.tv_title.setText(parent.activity.rangeLabels[parent.activity.rangeIndex]);
        if (parent.activity.popupWindow != null) {
            parent.activity.popupWindow.dismiss();
        }
        //按当前位置重新加载
        parent.activity.loadNearby(parent.activity.latitude, parent.activity.longitude);
    }
}
