/*
 * Switches the content area between three address book fragments, tagged 101 (enterprise), 102
 * (personal) and 103 (phone). Each tab reuses the fragment already registered under its tag or
 * creates one with the menu's open mode and a book type equal to the tag, records that type on the
 * menu fragment, and replaces the content with it. The transaction is then committed and the
 * sliding menu shows the content.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.features.contact.AddressBookActivity;

class TabClickListener implements View.OnClickListener {
	final AddressBookMenuFragment menuFragment;
	TabClickListener(AddressBookMenuFragment menuFragment) {
		super();
		this.menuFragment = menuFragment;
	}

	@Override
	public void onClick(View v) {
		FragmentManager fg = ((AddressBookActivity) menuFragment.getActivity())
				.getSupportFragmentManager();
		FragmentTransaction ft = fg.beginTransaction();
		switch (v.getId()) {
		case R.id.btn_addressEpr:
			// 企业通讯录
			AddressBookContentFragment addressBookEpr = (AddressBookContentFragment) fg
					.findFragmentByTag("101");
			// Only a newly created fragment gets the open mode and book type; a reused one keeps
			// its earlier settings.
			if (addressBookEpr == null) {
				addressBookEpr = new AddressBookContentFragment();
				addressBookEpr.setOpenMode(menuFragment.openMode);
				addressBookEpr
						.setBookType(101);
			}
			menuFragment.setCurrentBookType(101);
			// The tag given here is what findFragmentByTag looks up on the next tap, so it must
			// match that lookup for the fragment to be reused.
			ft.replace(R.id.content, addressBookEpr, "101");
			break;
		case R.id.btn_addressUser:
			// 个人通讯录
			AddressBookContentFragment addressBookUser = (AddressBookContentFragment) fg
					.findFragmentByTag("102");
			if (addressBookUser == null) {
				addressBookUser = new AddressBookContentFragment();
				addressBookUser.setOpenMode(menuFragment.openMode);
				addressBookUser
						.setBookType(102);
			}
			menuFragment.setCurrentBookType(102);
			ft.replace(R.id.content, addressBookUser, "102");
			break;
		case R.id.btn_addressPhone:
			// 手机通讯录
			AddressBookContentFragment addressBook = (AddressBookContentFragment) fg
					.findFragmentByTag("103");
			if (addressBook == null) {
				addressBook = new AddressBookContentFragment();
				addressBook.setOpenMode(menuFragment.openMode);
				addressBook
						.setBookType(103);
			}
			menuFragment.setCurrentBookType(103);
			ft.replace(R.id.content, addressBook, "103");
			break;
		default:
			break;
		}
		ft.commit();
		((AddressBookActivity) menuFragment.getActivity()).getSlidingMenu().showContent();
	}
}
