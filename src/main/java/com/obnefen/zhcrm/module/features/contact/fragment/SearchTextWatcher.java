/*
 * Drives the search box: the clear icon is shown only while there is text, an emptied box resets
 * every contact's match text and index and shows the full list again, and any other text goes to
 * the fragment's filterContacts.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.obnefen.zhcrm.bean.ContactBean;

class SearchTextWatcher implements TextWatcher {
	final AddressBookContentFragment fragment;

	SearchTextWatcher(AddressBookContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Checks the final text, so the icons match what remains after a paste or deletion.
		if (!TextUtils.isEmpty(s)) {
			fragment.searchEdit.setCompoundDrawablesWithIntrinsicBounds(fragment.searchIcon, null,
					fragment.clearIcon, null);
		} else {
			fragment.searchEdit.setCompoundDrawablesWithIntrinsicBounds(fragment.searchIcon, null, null,
					null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s)) {
			for (ContactBean cb : fragment.contacts) {
				cb.setMatchText("");
				cb.setMatchIndex(-1);
			}
			fragment.contactAdapter.updateData(fragment.contacts);
		} else {
			fragment.filterContacts(s.toString());
		}
	}
}
