/*
 * Reads the answer number typed into the prompt. A blank entry shows a toast and leaves the dialog
 * open. Otherwise it posts flag=1 and terminal to the set-terminal endpoint. On success,
 * ContactSaveCallback saves the terminal and dials the name and number held here.
 */
package com.obnefen.zhcrm.module.more.phone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 输入最主叫号码对话框监听
 */
class DialConfirmListener implements DialogInterface.OnClickListener {

	final DialActivity activity;
	final EditText inputText;
	final String name;
	final String number;
	final AlertDialog dialog;

	DialConfirmListener(DialActivity activity, EditText inputText, String name, String number, AlertDialog dialog) {
		this.activity = activity;
		this.inputText = inputText;
		this.name = name;
		this.number = number;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String callerphone = inputText.getText().toString().trim();
		// The trim above makes whitespace-only input count as empty.
		if (TextUtils.isEmpty(callerphone)) {
			CommonUtils.showInfoMessage("对不起,接听号码不能为空!");
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("flag", "1"));
			params.add(new BasicNameValuePair("terminal", callerphone));
			NetUtils.postAsync(ApiUrls.setTerminalUrl, params, new ContactSaveCallback(this, callerphone));

			// The dialog closes as soon as the request is queued; dialing waits for
			// ContactSaveCallback.onSuccess, so a failed request closes the prompt without
			// dialing.
			this.dialog.dismiss();
		}
	}
}
