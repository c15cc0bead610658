/*
 * On a click of the view it is attached to, opens a list dialog titled with the phone number, with
 * items from R.array.phone_actions; the choice goes to PhoneActionClickListener, which reads this
 * object's package-private fields and dismisses the kept dialog.
 */
package com.obnefen.zhcrm.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.jiaying.gdjxt.R;

public class PhoneActionDialog implements View.OnClickListener {
	Context context;
	int contactId;
	int contactType;
	String phoneNo;
	String contactName;
	private String[] actions;
	AlertDialog dialog;

	/**
	 * Leaves contactId and contactType at 0 and contactName null.
	 */
	public PhoneActionDialog(Context context, String phoneNo) {
		this.context = context;
		this.phoneNo = phoneNo;
		actions = context.getResources().getStringArray(R.array.phone_actions);
	}

	public PhoneActionDialog(Context context, String phoneNo, int cid, int ct, String name) {
		this.context = context;
		this.phoneNo = phoneNo;
		actions = context.getResources().getStringArray(R.array.phone_actions);
		this.contactId = cid;
		this.contactType = ct;
		this.contactName = name;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(phoneNo);
		builder.setItems(actions, new PhoneActionClickListener(this));
		dialog = builder.show();
	}
}
