/*
 * Opens the work detail screen for a tapped row of the record list, passing the current objectId
 * and the row's dataId, with request code 1100.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.module.work.main.WorkDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

class WorkItemClickListener2 implements AdapterView.OnItemClickListener {
	final ObjectDetailsActivity activity;

	WorkItemClickListener2(ObjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity.getActivity(), WorkDetailActivity.class);
		// Header views count as list positions, so subtracting them maps e.g. position 1 with one
		// header back to workItems index 0.
		JSONObject s = (JSONObject) activity.workItems.get(position - activity.lv_record.getHeaderViewsCount());
		try {
			intent.putExtra("INTENT_GETOBJECT_ID", activity.objectId);
			intent.putExtra("INTENT_DATAID", s.getString("dataId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.startActivityForResult(intent, 1100);
	}
}
