package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnefen.zhcrm.module.crm.customobject.field.FormField;

import java.util.ArrayList;
import java.util.Map;

/**
 * The chance group's "more": lays out the group's optional fields (kept in the form's hidden list
 * by addGroup) and hides itself.
 */
class MoreClickListener implements View.OnClickListener {
	final AddObjectActivity activity;
	final LinearLayout container;
	final View addInfo;
	final TextView more;

	MoreClickListener(AddObjectActivity activity, LinearLayout container, View addInfo, TextView more) {
		this.activity = activity;
		this.container = container;
		this.addInfo = addInfo;
		this.more = more;
	}

	@Override
	public void onClick(View v) {
		for (Map.Entry<String, ArrayList<FormField>> entry : activity.groupMap.entrySet()) {
			if (!entry.getKey().startsWith("6_")) {
				continue;
			}
			for (FormField item : entry.getValue()) {
				if (activity.moreItems != null && activity.moreItems.remove(item)) {
					item.addToLayout(container, activity.getActivity());
				}
			}
		}
		more.setVisibility(View.GONE);
	}
}
