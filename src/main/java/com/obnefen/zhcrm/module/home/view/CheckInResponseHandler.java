/*
 * Network callback for a check-in request. On success it closes CheckInView's loading dialog,
 * saves the current time as the latest check-in, passes the returned records to the view and shows
 * the server message. On failure it closes the dialog after the base handling.
 */
package com.obnefen.zhcrm.module.home.view;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckInResponseHandler extends BaseNetListener {

	final CheckInView checkInView;

	CheckInResponseHandler(CheckInView checkInView) {
		this.checkInView = checkInView;
	}

	@Override
	public void onSuccess(HttpResponse2 resp2) {
		if (checkInView.loadingDialog != null) {
			checkInView.loadingDialog.dismiss();
		}
		checkInView.lastCheckInTime = System.currentTimeMillis();
		PrefStore.saveLatestCheckInTime(checkInView.lastCheckInTime);
		//更新已打卡视图-->显示次数、时间
		try {
			// msg is read first with getString, so a response without it skips the records and the
			// toast and only prints the exception.
			String msg = resp2.json.getString("msg");
			JSONObject jsonObject = resp2.json.optJSONObject("value");
			if(jsonObject!=null){
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				checkInView.setCheckInTime(jsonArray);
			}
            CommonUtils.showShortToast(checkInView.getContext(), msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		if (checkInView.loadingDialog != null)
            checkInView.loadingDialog.dismiss();
	}
}
