/*
 * Opens the detail page's more-actions popup anchored at the clicked view and stores it in
 * popupWindow so that WorkDetailForwardListener can dismiss it; when actionItems is null the click
 * does nothing.
 */
package com.obnefen.zhcrm.module.work.main;

import android.view.View;

import com.obnefen.zhcrm.widget.popupwindow.PopupWindowBuilder;

class WorkDetailMoreClickListener implements View.OnClickListener {

    final WorkDetailActivity activity;

    WorkDetailMoreClickListener(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.actionItems != null) {
            activity.popupWindow = new PopupWindowBuilder(activity.getActivity()).getpopuWindowView(activity.actionItems, view, new WorkDetailForwardListener(activity));
        }
    }
}
