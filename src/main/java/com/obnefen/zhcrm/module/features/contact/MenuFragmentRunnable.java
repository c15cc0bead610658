package com.obnefen.zhcrm.module.features.contact;

import com.obnefen.zhcrm.module.features.contact.fragment.AddressBookMenuFragment;

/**
 * Marks the opened book in the side menu once the menu's view exists.
 */
class MenuFragmentRunnable implements Runnable {
	final AddressBookActivity activity;
	final AddressBookMenuFragment menuFragment;

	MenuFragmentRunnable(AddressBookActivity activity, AddressBookMenuFragment menuFragment) {
		this.activity = activity;
		this.menuFragment = menuFragment;
	}

	@Override
	public void run() {
		menuFragment.setCurrentBookType(activity.bookType);
	}
}
