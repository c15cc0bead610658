/*
 * Reveals a group's optional fields when its "more" is tapped: each hidden field is added to the
 * group's container, then the list is emptied and the "more" view is hidden.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnefen.zhcrm.module.crm.customobject.field.FormField;

import java.util.List;

/**
 * A contact or chance group's "more": lays out the group's optional fields and hides itself.
 */
class ContactMoreListener implements View.OnClickListener {
	final AddObjectActivity activity;
	final List<FormField> hiddenItems;
	final LinearLayout container;
	final View addInfo;
	final TextView more;

	ContactMoreListener(AddObjectActivity activity, List<FormField> hiddenItems, LinearLayout container,
			View addInfo, TextView more) {
		this.activity = activity;
		this.hiddenItems = hiddenItems;
		this.container = container;
		this.addInfo = addInfo;
		this.more = more;
	}

	@Override
	public void onClick(View v) {
		for (FormField item : hiddenItems) {
			item.addToLayout(container, activity.getActivity());
		}
		// Once the list is emptied, a later click adds no field a second time.
		hiddenItems.clear();
		more.setVisibility(View.GONE);
	}
}
