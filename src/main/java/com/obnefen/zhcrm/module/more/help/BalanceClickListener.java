/*
 * Starts an asynchronous balance query when the balance text is tapped, posting the last sync time
 * as lastSynchDateTime and handing the reply to a BalanceResponseCallback.
 */
package com.obnefen.zhcrm.module.more.help;

import android.view.View;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class BalanceClickListener implements View.OnClickListener {
	
	final MoreActivity_v5 activity;
	
	BalanceClickListener(MoreActivity_v5 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The callback is given this listener so it can reach the activity's balance view through
		// it.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("lastSynchDateTime",PrefStore.getLastSyncTime()));
		NetUtils.postAsync(ApiUrls.QUERY_BALANCE, nameValuePairs, new BalanceResponseCallback(this));
	}
}
