/*
 * Shows a two-item dialog when the avatar is tapped. PhotoDialogListener handles item 0 (camera)
 * and item 1 (local picture) by that index.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import android.view.View;

import com.obnefen.zhcrm.utils.CommonUtils;

class PhotoClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	PhotoClickListener(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public void onClick(View v) {
		String[] item = { "照相", "选择本地图片" };
		CommonUtils.createListDialog(activity, null, item,
				new PhotoDialogListener(activity)).show();
	}
}
