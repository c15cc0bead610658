/*
 * Opens a 男/女 list dialog for the sex field. The list order fixes which index SexDialogListener
 * maps to which tag.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import android.view.View;

import com.obnefen.zhcrm.utils.CommonUtils;

class SexClickListener implements View.OnClickListener {
	final EditUserInfoActivity activity;

	SexClickListener(EditUserInfoActivity editUserInfoActivity) {
		this.activity = editUserInfoActivity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.createListDialog(activity, null,
				new String[] { "男", "女" }, new SexDialogListener(this)).show();
	}
}
