/*
 * Applies the result of a successful SET_SUPERIOR request. With no selected contact, it resets the
 * superior row text and clears the stored superior id. Otherwise it shows the first contact's name
 * and stores that contact's user id on the current user and in PrefStore.
 */
package com.obnefen.zhcrm.module.more.help;

import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.preference.PrefStore;

class SuperiorCallback extends BaseNetListener {
	
	final MoreActivity_v5 activity;
	
	SuperiorCallback(MoreActivity_v5 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(HttpResponse2 response) {
		// Reads selectedContacts when the reply arrives rather than when the request was sent, so
		// a selection made in between is the one that gets applied.
		if (activity.selectedContacts.size() == 0) {
			activity.tv_chooseSuperior.setText("选择");
			activity.getJYApplication().currentUser.setMySuperior("");
			PrefStore.saveLoginMySuperior("");
		} else {
        	activity.tv_chooseSuperior.setText(activity.selectedContacts.get(0).getName());
        	activity.getJYApplication().currentUser.setMySuperior(activity.selectedContacts.get(0).getUserId());
        	PrefStore.saveLoginMySuperior(activity.selectedContacts.get(0).getUserId());
		}
	}
}
