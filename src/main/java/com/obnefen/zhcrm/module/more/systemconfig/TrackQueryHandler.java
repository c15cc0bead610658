/*
 * Handles the reply to the track-settings query. It copies the id, close time, refresh and upload
 * choices and the warning flag from the "data" object into TrackSettingActivity, stores them in
 * PrefStore and refreshes the views. On a JSON error or a failed request it closes the screen 500
 * ms later.
 */
package com.obnefen.zhcrm.module.more.systemconfig;

import android.os.Handler;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONException;
import org.json.JSONObject;

class TrackQueryHandler extends BaseNetListener {
	final TrackSettingActivity activity;

	TrackQueryHandler(TrackSettingActivity trackSettingActivity) {
		activity = trackSettingActivity;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		try {
			JSONObject json = response.json.getJSONObject("data");
			Logger.debug("------- json = " + json.toString());

			// id, hour, minute and refresh are required; if one is missing, JSONException is
			// thrown and the parse-error path runs.
			activity.recordId = json.getInt("id");
			activity.hour = json.getInt("hour");
			activity.minute = json.getInt("minute");
			int refresh = json.getInt("refresh");
			// Values above 3 are searched for as 3, so a server value of 5 selects the entry equal
			// to 3. A value that matches no entry leaves timeIndex unchanged, which is 1 at start.
			if (refresh > 3) {
				refresh = 3;
			}
			for (int i = 0; i < activity.refreshValues.length; i++) {
				if (activity.refreshValues[i] == refresh) {
					activity.timeIndex = i;
					break;
				}
			}
			// uploadTime and isWarn are optional; when either is absent, uploadIndex or enabled
			// keeps its current value.
			if (json.has("uploadTime")) {
				int uploadTime = json.getInt("uploadTime");
				for (int i = 0; i < activity.uploadValues.length; i++) {
					if (activity.uploadValues[i] == uploadTime) {
						activity.uploadIndex = i;
						break;
					}
				}
			}
			if (json.has("isWarn")) {
				int isWarn = json.getInt("isWarn");
				activity.enabled = isWarn == 1;
			}
			PrefStore.saveTrackConfig(activity.hour, activity.minute, activity.timeIndex, activity.uploadIndex, activity.enabled);
			activity.refreshViews();
		} catch (JSONException e) {
			CommonUtils.showInfoMessage("解析数据失败，请您重试！");
			e.printStackTrace();
			// new Handler() binds to the calling thread's Looper, and the finish runs 500 ms after
			// the message is shown.
			new Handler().postDelayed(new ParseErrorFinisher(this), 500);
		}
	}

	@Override
	public void onFailure(Throwable error, String errStr) {
		super.onFailure(error, errStr);
		new Handler().postDelayed(new NetErrorFinisher(this), 500);
	}
}
