/*
 * Updates the address book content fragment when a sync broadcast arrives: it stamps the list's
 * update time and sets loading state 2, then reloads contacts unless the action is the sync error
 * one.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AddressBookSyncReceiver extends BroadcastReceiver {
	final AddressBookContentFragment fragment;

	AddressBookSyncReceiver(AddressBookContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.contactListView.setUpdateTime();
		fragment.contactListView.setLoading(2);
		if(!"com.jiaying.gdjxt.syncError".equals(intent.getAction())){
			fragment.loadContacts();
		}
	}
}
