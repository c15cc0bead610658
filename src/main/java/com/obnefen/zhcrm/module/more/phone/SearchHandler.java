package com.obnefen.zhcrm.module.more.phone;

import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.module.features.contact.adapter.ContactSearchAdapter;

/**
 * On message code 2, wraps activity.contacts in a new search adapter, sets it on searchList and
 * attaches the item click listener, which reads the adapter back through this handler.
 */
class SearchHandler extends Handler {

	final DialActivity activity;

	SearchHandler(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				activity.searchAdapter = new ContactSearchAdapter(activity, activity.contacts);
				activity.searchList.setAdapter(activity.searchAdapter);
				activity.searchList.setOnItemClickListener(new SearchItemClickListener(this));
				break;
		}
	}
}
