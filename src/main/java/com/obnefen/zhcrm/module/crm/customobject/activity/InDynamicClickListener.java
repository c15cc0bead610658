/*
 * Opens InDynamicActivity for the current record's dataId and objectId, started for result with
 * request code 900 so the detail screen can handle the return.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;

class InDynamicClickListener implements View.OnClickListener {
	final ObjectDetailsActivity activity;

	InDynamicClickListener(ObjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getActivity(), InDynamicActivity.class);
		intent.putExtra("dataId", activity.dataId);
		intent.putExtra("objectId", activity.objectId);
		activity.startActivityForResult(intent, 900);
	}
}
