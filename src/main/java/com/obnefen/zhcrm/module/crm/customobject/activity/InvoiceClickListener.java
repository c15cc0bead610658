package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;

/**
 * The invoice group's header: removes the group, so it is not sent, and shows the add header again.
 */
class InvoiceClickListener implements View.OnClickListener {
	final AddObjectActivity activity;
	final LinearLayout group;
	final View addInfo;
	final LinearLayout button;
	final ImageView icon;
	final String key;

	InvoiceClickListener(AddObjectActivity activity, LinearLayout group, View addInfo, LinearLayout button,
			ImageView icon, String key) {
		this.activity = activity;
		this.group = group;
		this.addInfo = addInfo;
		this.button = button;
		this.icon = icon;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		group.removeView(addInfo);
		activity.groupMap.remove(key);
		icon.setImageResource(R.drawable.icon_add_link);
		button.setVisibility(View.VISIBLE);
	}
}
