/*
 * Writes the balance from a successful query reply into the activity's balance text, reached
 * through the click listener that sent the request, and makes that text unclickable so the same
 * screen does not query again; a non-empty msg field is also shown with CommonUtils.
 */
package com.obnefen.zhcrm.module.more.help;

import android.text.TextUtils;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONObject;

class BalanceResponseCallback extends BaseNetListener {
	
	final BalanceClickListener listener;
	
	BalanceResponseCallback(BalanceClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		if (response == null || response.json == null)
			return;
		JSONObject results = response.json;
		try {
			// A missing or non-numeric balance throws into the catch and leaves the text and its
			// clickability unchanged; a float prints with a decimal point, so "10" shows as 10.0.
			float balance = Float.parseFloat(results.getString("balance"));
			listener.activity.tv_checkMoney.setText("当前余额:" + balance + "元");
			listener.activity.tv_checkMoney.setClickable(false);
			if(results.has("msg")){
				String msg = results.getString("msg");
				if(!TextUtils.isEmpty(msg)){
					CommonUtils.showInfoMessageFor(msg, 3);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
