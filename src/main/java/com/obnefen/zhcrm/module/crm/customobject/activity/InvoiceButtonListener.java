/*
 * Click handler for the add-invoice header; it keeps the header, group and icon it was built with
 * and hands all three to its activity on a click.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The "新增开票" header: adds the invoice group and hides the header.
 */
class InvoiceButtonListener implements View.OnClickListener {
	final AddObjectActivity activity;
	final LinearLayout button;
	final View group;
	final ImageView icon;

	InvoiceButtonListener(AddObjectActivity activity, LinearLayout button, View group, ImageView icon) {
		this.activity = activity;
		this.button = button;
		this.group = group;
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		// The activity makes every layout change; this listener only passes on the three views.
		activity.addInvoiceGroup(button, group, icon);
	}
}
