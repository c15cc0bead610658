/*
 * Dialog button listener that starts an ACTION_CALL intent for "tel:" plus the number, placing the
 * call directly, which needs the CALL_PHONE permission; the button index is ignored.
 */
package com.obnefen.zhcrm.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PhoneCallListener implements DialogInterface.OnClickListener {
	final String number;
	final Context context;

	PhoneCallListener(String phoneNumber, Context context) {
		this.number = phoneNumber;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}
}
