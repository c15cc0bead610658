/*
 * Turns the group-list reply into a chooser dialog. Group names are shown, and the ids are kept in
 * a parallel array at the same index, so the picked position maps straight back to its id in
 * GroupSelectListener.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupListCallback3 extends BaseNetListener {
	final ObjectDetailsActivity activity;

	GroupListCallback3(ObjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2 data) {
		JSONObject jsonObject = data.json;
		JSONArray jsonArray = jsonObject.optJSONArray("groupList");
		// Both arrays are sized from the reply, so names[i] and ids[i] always describe the same
		// group.
		String[] ids = new String[jsonArray.length()];
		String[] names = new String[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.optJSONObject(i);
			ids[i] = json.optString("id");
			names[i] = json.optString("groupName");
		}
		CommonUtils.createListDialog(activity.getActivity(), "移至分组",
				names, new GroupSelectListener(this, ids)).show();
	}
}
