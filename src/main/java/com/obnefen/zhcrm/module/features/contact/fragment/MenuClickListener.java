/*
 * Handles the side menu buttons: the sync button starts a forced address book sync with
 * AddressBookSyncTask, and the business card button opens the card flow through the menu fragment,
 * then applies the slide animation pair to the activity.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.features.contact.task.AddressBookSyncTask;

class MenuClickListener implements View.OnClickListener {
	final AddressBookMenuFragment menuFragment;
	MenuClickListener(AddressBookMenuFragment menuFragment) {
		super();
		this.menuFragment = menuFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_syncAddressbook:
			//通讯录同步
			new AddressBookSyncTask(menuFragment.getActivity(),null).sync(true);
			break;
		case R.id.btn_business_card:
			//名片
			menuFragment.openBusinessCard();
			menuFragment.getActivity().overridePendingTransition(
					R.anim.activity_in_animation, R.anim.activity_out_animation);
			break;
		default:
			break;
		}
	}
}
