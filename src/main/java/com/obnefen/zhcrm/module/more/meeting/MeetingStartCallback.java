/*
 * Matches each reply item to members by number and copies its state. Then it refreshes the list
 * and shows a toast.
 */
package com.obnefen.zhcrm.module.more.meeting;

import com.obnefen.zhcrm.bean.CallRecord;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会议已发起：按回复的 dataList [{number, state}] 显示每位与会人的呼叫状态。
 */
class MeetingStartCallback extends BaseNetListener {
	final InitMeetingActivity activity;

	MeetingStartCallback(InitMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		// A missing json or dataList skips the matching, but the list is still refreshed and the
		// toast still shown.
		JSONArray states = response.json == null ? null : response.json.optJSONArray("dataList");
		if (states != null) {
			for (int i = 0; i < states.length(); i++) {
				JSONObject item = states.optJSONObject(i);
				for (CallRecord member : activity.members) {
					// Items that aren't objects are skipped. Because addMember keeps numbers
					// non-empty and unique, at most one member matches each item.
					if (item != null && member.getNumber().equals(item.optString("number"))) {
						member.setState(item.optString("state"));
					}
				}
			}
		}
		activity.adapter.notifyDataSetChanged();
		CommonUtils.showSafeToast(activity, "会议已发起，请注意接听来电");
	}
}
