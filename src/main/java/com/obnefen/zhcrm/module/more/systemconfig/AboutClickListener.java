/*
 * Maps taps on the About table to actions: index 0 runs the activity's update check, index 1 opens
 * a phone dialog, and any other index does nothing.
 */
package com.obnefen.zhcrm.module.more.systemconfig;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.dialog.PhoneDialog;
import com.obnefen.zhcrm.widget.tabview.UITableView;

class AboutClickListener implements UITableView.ClickListener {
	private final AboutActivity activity;

	AboutClickListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}

	@Override
	public void onClick(int index) {
		switch (index) {
		case 0:
			activity.checkForUpdate();
			break;
		case 1:
			new PhoneDialog(activity, R.style.choice_dialog).show();
			break;
		default:
			break;
		}
	}
}
