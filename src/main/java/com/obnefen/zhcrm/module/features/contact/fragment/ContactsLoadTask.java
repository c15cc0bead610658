/*
 * Loads the sorted phone contacts into the fragment and signals its handler with 124; on any
 * exception it leaves an empty list and signals 126 instead.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.utils.ContactUtils;

import java.util.ArrayList;

class ContactsLoadTask implements Runnable {
	final AddressBookContentFragment fragment;

	ContactsLoadTask(AddressBookContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.contacts = ContactUtils.getSortedContacts(fragment.getActivity());
			fragment.handler.sendEmptyMessage(124);
		} catch (Exception e) {
			e.printStackTrace();
			// An empty list keeps later size and adapter calls working after a failure.
			fragment.contacts = new ArrayList<ContactBean>();
			fragment.handler.sendEmptyMessage(126);
		}
	}
}
