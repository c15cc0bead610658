/*
 * Click handler for a dialog that starts a mail app with the stored addresses as recipients; which
 * dialog button was pressed is not checked.
 */
package com.obnefen.zhcrm.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the mail app with the given addresses as recipients.
 */
class MailClickListener implements DialogInterface.OnClickListener {
	private final String[] mailAddress;
	private final Context context;

	MailClickListener(String[] mailAddress, Context context) {
		this.mailAddress = mailAddress;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A bare "mailto:" URI with ACTION_SENDTO limits the handlers to mail apps, and the
		// recipients travel in EXTRA_EMAIL as a string array.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, mailAddress);
		context.startActivity(intent);
	}
}
