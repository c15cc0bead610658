/*
 * Applies contact load results to the fragment's views: 124 (and 126, after an error message)
 * dismisses the loading dialog, fills the adapter, resets the office path to 所有人 and shows the
 * count in the search hint; 125, sent after a department load, does the same without touching the
 * path text.
 */
package com.obnefen.zhcrm.module.features.contact.fragment;

import android.os.Handler;
import android.os.Message;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.CommonUtils;

// 获取通讯录结果消息
class ContactsResultHandler extends Handler {
	final AddressBookContentFragment fragment;
	ContactsResultHandler(AddressBookContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 126:
			CommonUtils.showInfoMessageFor(fragment.getResources()
					.getText(R.string.phone_address_error), 5);
			// 提示后继续按加载完成处理
		case 124:
			// 加载联系人完成
			fragment.loadingDialog.dismiss();
			if (fragment.contacts != null) {
				if (fragment.contacts.size() == 0) {
				}
				fragment.contactAdapter.setData(fragment.contacts);
				fragment.officePathText.setText("所有人");
				// getResources needs an attached fragment, so the hint is skipped once it is
				// detached; the adapter has already been filled by then.
				if(!fragment.isAdded()){
					return;
				}
				String hint = String.format(fragment.getResources().getString(R.string.contacts_search_hint), fragment.contacts.size());
				fragment.searchEdit.setHint(hint);
			}
			break;
		case 125:
			fragment.loadingDialog.dismiss();
			if(fragment.isAdded()){
				String hint = String.format(fragment.getResources().getString(R.string.contacts_search_hint), fragment.contacts.size());
				fragment.searchEdit.setHint(hint);
			}
			fragment.contactAdapter.setData(fragment.contacts);
			break;

		}
	}
}
