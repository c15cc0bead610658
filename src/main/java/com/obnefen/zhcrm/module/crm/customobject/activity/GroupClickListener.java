package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;

/**
 * The chance group's header: removes the group with its fields, forgets the chosen chance
 * type and shows the "新增销售机会" header again.
 */
class GroupClickListener implements View.OnClickListener {
	final AddObjectActivity activity;
	final String objectId;
	final LinearLayout group;
	final View addInfo;
	final String key;
	final View header;

	GroupClickListener(AddObjectActivity activity, String objectId, LinearLayout group, View addInfo, String key,
			View header) {
		this.activity = activity;
		this.objectId = objectId;
		this.group = group;
		this.addInfo = addInfo;
		this.key = key;
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		group.removeView(addInfo);
		activity.groupMap.remove(key);
		if ("6".equals(objectId)) {
			activity.chanceTypeId = null;
			activity.chanceTypeName = null;
		}
		header.findViewById(R.id.ll_basic).setVisibility(View.VISIBLE);
	}
}
