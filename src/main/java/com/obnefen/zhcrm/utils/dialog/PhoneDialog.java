/*
 * Reads the about_phone_num_show string by name, shows it as it is, and keeps only its digits and
 * hyphens for dialing. Either button closes the dialog; the call button also places the call when
 * a number is left.
 */
package com.obnefen.zhcrm.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ResourceUtils;

/**
 * Offers to call the service number shown on the About screen (string "about_phone_num_show").
 */
public class PhoneDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;
	private final String number;

	public PhoneDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
		setContentView(R.layout.dialog_phone);
		String text = ResourceUtils.getStringByName(activity, "about_phone_num_show");
		// E.g. "Tel: 400-800-1234" dials "400-800-1234"; a missing string gives an empty number,
		// so the call button then only closes.
		number = text == null ? "" : text.replaceAll("[^0-9-]", "");
		((TextView) findViewById(R.id.tv_phone_number)).setText(text);
		findViewById(R.id.btn_phone_call).setOnClickListener(this);
		findViewById(R.id.btn_phone_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// ACTION_CALL dials at once, without opening the dialer first.
		if (v.getId() == R.id.btn_phone_call && number.length() > 0)
			activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}
}
