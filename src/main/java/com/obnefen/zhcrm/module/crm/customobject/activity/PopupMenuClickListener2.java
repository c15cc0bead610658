/*
 * Builds and shows the operations popup anchored at the tapped view and stores it on the activity.
 * OperationMenuListener then dismisses it and indexes popupOptions by the tapped position.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

import com.obnefen.zhcrm.widget.popupwindow.PopupWindowBuilder;

class PopupMenuClickListener2 implements View.OnClickListener {
	final ObjectDetailsActivity activity;

	PopupMenuClickListener2(ObjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow = new PopupWindowBuilder(activity.getActivity()).getpopuWindowView(activity.popupOptions, v, new OperationMenuListener(activity));
	}
}
