/*
 * Shows the deal detail's overflow menu as a popup anchored to the clicked view, listing
 * activity.menuItems. The popup is stored on the activity so DealDetailMoreMenuListener can
 * dismiss it when an item is picked.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

import com.obnefen.zhcrm.widget.popupwindow.PopupWindowBuilder;

/**
 * Menu click listener: shows the popup window with the menu items.
 */
class DealDetailMenuClickListener implements View.OnClickListener {
    final DealDetailActivity activity;

    DealDetailMenuClickListener(DealDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow = new PopupWindowBuilder(activity.getActivity())
                .getpopuWindowView(activity.menuItems, v,
                        new DealDetailMoreMenuListener(activity));
    }
}
