/*
 * Handles taps on the address book list: it maps the tapped row to a contact, then dials that
 * contact's mobile when the activity was started with itmeClickType 1, or otherwise opens the
 * contact detail screen with the user id, the contact and the fragment's book type.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.features.contact.ContactsDetailsActivity;
import com.obnefen.zhcrm.utils.DialHelper;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final AddressBookContentFragment fragment;

	ContactItemClickListener(AddressBookContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int i = position;
		// With head refresh on, row 0 is the header, so tapped position 3 is data index 2.
		if (fragment.contactListView.isHeadRefresh()) {
			// 有 header
			i = position - 1;
		}
		
		int itemClickType = fragment.getActivity().getIntent().getIntExtra("itmeClickType", 0);
		
		ContactBean contact = fragment.contactAdapter.getData().get(i);
		
		if(itemClickType == 1){
			String mobile = contact.getMobile();
			String name = contact.getName();
			DialHelper.dialNumber(fragment.getActivity(), name, mobile);
		}
		else {
			Intent intent = new Intent(fragment.getActivity(), ContactsDetailsActivity.class);
			intent.putExtra("userid", contact.getUserId());
			intent.putExtra("contact", contact);
			intent.putExtra("bookType", fragment.bookType);
			fragment.startActivity(intent);
		}
		
	}

}
