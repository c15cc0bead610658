/*
 * Shows the confirm button while the number field has text and the add button when it is empty,
 * and looks up a contact when an edit only added separators. beforeTextChanged saves the old text
 * in strBefore so that onTextChanged can compare it with the new text.
 */
package com.obnefen.zhcrm.module.more.phone;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

//文本输入监听
class ContactTextWatcher implements TextWatcher {
	//记录更改前的字串
	String strBefore = "";

	final SendMessageActivity activity;

	ContactTextWatcher(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {
		strBefore = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 控制确认按钮显示
		if (!TextUtils.isEmpty(s.toString())) {
			activity.showView(activity.btn_affirm_contact);
			activity.hideView(activity.btn_add_contact);
		} else {
			activity.showView(activity.btn_add_contact);
			activity.hideView(activity.btn_affirm_contact);
		}

		// 输入分隔符之后查询联系人
		if (!strBefore.equals(s.toString())) {
			// Strips spaces, newlines, commas, periods and full-width commas. For example, "138"
			// becoming "138," strips back to "138", which equals strBefore, so "138" is looked up;
			// typing "1389" strips to "1389", which differs, so no lookup.
			String afterText = s.toString().replace(" ", "").toString().replace("\n", "").toString().replace(",", "").toString().replace(".", "").toString().replace("，", "");

			if (afterText.equals(strBefore)) {
				activity.lookupNumber(strBefore);
			}
		}
	}
}
