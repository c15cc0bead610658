/*
 * Handles the title and search bar buttons of the address book content fragment. Back first closes
 * an open department popup; otherwise it finishes the activity, with a slide-from-top exit when
 * launched with homeAction and the default pair otherwise. Search and cancel swap the title bar
 * and search bar, cancel also hiding the keyboard; the menu icon forces a sync after blanking the
 * last sync time when sync is enabled, else opens the slide menu; the office path toggles the
 * popup.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.features.contact.AddressBookActivity;
import com.obnefen.zhcrm.module.features.contact.task.AddressBookSyncTask;
import com.obnefen.zhcrm.utils.preference.PrefStore;

class ToolbarClickListener implements View.OnClickListener {
	final AddressBookContentFragment fragment;

	ToolbarClickListener(AddressBookContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// With the popup open, back only closes it and the activity stays.
			if (fragment.departmentPopup != null && fragment.departmentPopup.isShowing()) {
				fragment.toggleDepartmentPopup();
			} else {
				if (fragment.getActivity().getIntent()
						.getBooleanExtra("homeAction", false)) {
					fragment.getActivity().finish();
					fragment.getActivity().overridePendingTransition(
							R.anim.activity_slide_out_stay,
							R.anim.activity_slide_out_from_top);
					return;
				}
				fragment.getActivity().finish();
				fragment.getActivity()
						.overridePendingTransition(
								R.anim.activity_in_animation,
								R.anim.activity_out_animation);
			}
			break;
		case R.id.iv_search:
			fragment.titleLayout.setVisibility(View.GONE);
			fragment.searchLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_menu: {
			if (fragment.syncEnabled) {
				PrefStore.saveLastSyncTime("");
				new AddressBookSyncTask(fragment.getActivity(), null).sync(true);
			} else {
				((AddressBookActivity) fragment.getActivity()).showMenu();
			}

		}
			break;
		case R.id.btn_cancel:
			fragment.searchLayout.setVisibility(View.GONE);
			fragment.titleLayout.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// 强制隐藏键盘
			imm.hideSoftInputFromWindow(fragment.searchEdit.getWindowToken(), 0);
			break;
		case R.id.edt_officePath:
			fragment.toggleDepartmentPopup();
			break;

		}
	}
}
