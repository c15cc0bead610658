/*
 * Builds a loading dialog from dialog_loading that hides its title view when no title is given and
 * shows the trimmed message. The static show creates one on the application's current context,
 * shows it and returns it, so the caller keeps it to dismiss later.
 */
package com.obnefen.zhcrm.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;

/**
 * A spinner with a message, shown over the app's current screen.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String title, String message) {
		super(context, R.style.Style_Dialog);
		setContentView(R.layout.dialog_loading);
		// Touches outside the dialog do not close it while work is running.
		setCanceledOnTouchOutside(false);
		TextView titleView = (TextView) findViewById(R.id.tv_loading_title);
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		TextView messageView = (TextView) findViewById(R.id.tv_loading_msg);
		// A null message shows as empty text instead of failing on trim.
		messageView.setText(message == null ? "" : message.trim());
	}

	/** Creates the dialog on JYApplication's currentContext and shows it. */
	public static LoadingDialog show(String title, String message) {
		LoadingDialog dialog = new LoadingDialog(JYApplication.getInstance().currentContext, title, message);
		dialog.show();
		return dialog;
	}
}
