/*
 * Handles the two action rows on the object detail screen. The detail row opens AddActivity with a
 * layout builder for the current record, but only when CrmInfo permission is granted. The
 * relevant-people row opens the user chooser with the record's relevant and principal users as
 * comma-separated id lists. Both start activities for result, with codes 100 and 1000, so the
 * detail screen can react on return. A missing key read with getString or getJSONArray throws,
 * which skips the rest of the click and only prints the stack trace.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.features.contact.ObjectChooseUserActivity;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;

class DetailActionClickListener implements View.OnClickListener {
	final ObjectDetailsActivity activity;

	DetailActionClickListener(ObjectDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent;
			switch (v.getId()) {
				case R.id.ll_detail:
					if (ObjectDetailsActivity.checkPermission(activity, "CrmInfo")) {
						intent = new Intent(activity.getActivity(), AddActivity.class);
						AddLayoutBuilder builder = AddLayoutBuilder.create(activity.objectId, activity.detail.getString("typeId"),
								activity.detail.getString("dataId"), ObjectDetailsActivity.checkPermission(activity, "Update"));
						// Only records with isPublic "1" mark the builder public and add the flag
						// as a builder parameter; the flag is put on the intent in every case.
						if ("1".equals(activity.isPublic)) {
							builder.markPublic();
							builder.addParam("isPublic", activity.isPublic);
						}
						intent.putExtra("AddLayoutBuilder", builder);
						intent.putExtra("isPublic", activity.isPublic);
						activity.startActivityForResult(intent, 100);
					} else {
						CommonUtils.showShortToast(activity.getActivity(), "无权限查看资料");
					}
					break;
				case R.id.ll_relevant:
					intent = new Intent(activity.getActivity(), ObjectChooseUserActivity.class);
					intent.putExtra("AddUser", ObjectDetailsActivity.checkPermission(activity, "AddUser"));
					intent.putExtra("objectId", activity.objectId);
					intent.putExtra("typeId", activity.detail.getString("typeId"));
					intent.putExtra("dataId", activity.detail.getString("dataId"));
					JSONArray relevantUser = activity.detail.getJSONArray("relevantUser");
					// Joins the ids with commas and no trailing separator, e.g. ["a","b","c"]
					// gives "a,b,c"; an empty array gives an empty string.
					StringBuilder buffer = new StringBuilder();
					for (int j = 0; j < relevantUser.length(); j++) {
						buffer.append(relevantUser.getString(j));
						if (j != relevantUser.length() - 1) {
							buffer.append(",");
						}
					}
					JSONArray principalUser = activity.detail.getJSONArray("principalUser");
					StringBuilder principalUserBuilder = new StringBuilder();
					for (int k = 0; k < principalUser.length(); k++) {
						principalUserBuilder.append(principalUser.getString(k));
						if (k != principalUser.length() - 1) {
							principalUserBuilder.append(",");
						}
					}
					intent.putExtra("dataId", activity.detail.getString("dataId"));
					intent.putExtra("input.list2", buffer.toString());
					intent.putExtra("input.list", principalUserBuilder.toString());
					intent.putExtra("type", 0);
					// optString gives an empty string when ownerId is absent, unlike the getString
					// calls above, which throw.
					intent.putExtra("ownerId", activity.detail.optString("ownerId"));
					activity.startActivityForResult(intent, 1000);
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
