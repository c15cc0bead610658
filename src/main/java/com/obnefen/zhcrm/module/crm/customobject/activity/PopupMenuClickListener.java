/*
 * Shows the operation menu as a popup anchored at the clicked view. It stores the window in the
 * activity so PopupMenuItemClickListener can dismiss it after a choice.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

import com.obnefen.zhcrm.widget.popupwindow.PopupWindowBuilder;

class PopupMenuClickListener implements View.OnClickListener {
    final CustomerDetailActivity activity;

    PopupMenuClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow = new PopupWindowBuilder(
                activity.getActivity()).getpopuWindowView(activity.menuItems, v,
                new PopupMenuItemClickListener(activity));
    }
}
