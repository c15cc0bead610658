/*
 * Routes taps on AddActivity's action button by the button's current label, so the label itself
 * holds the screen's mode.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.TextView;

class AddButtonClickListener2 implements View.OnClickListener {
	final AddActivity activity;

	AddButtonClickListener2(AddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TextView button = (TextView) v;
		String buttonName = button.getText().toString().trim();
		if ("确定".equals(buttonName)) {// 更新新建数据
			activity.submit();
		} else if ("编辑".equals(buttonName)) {
			activity.titleFragment.setTitle("编辑信息");
			activity.enterEditMode();
			// Relabelling sends the next tap into the save branch, which submits the edited form.
			button.setText("保存");
		} else if ("保存".equals(buttonName)) {
			activity.submit();
		}
	}
}
