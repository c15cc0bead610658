/*
 * Receives the Umeng update result for AboutActivity, shows an info message for statuses 1, 2 and
 * 3, and then dismisses the activity's loading dialog.
 */
package com.obnefen.zhcrm.module.more.systemconfig;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.obnefen.zhcrm.utils.CommonUtils;

class AboutUpdateListener implements UmengUpdateListener {

	private final AboutActivity activity;
	
	AboutUpdateListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}

	@Override
	public void onUpdateReturned(int updateStatus,
			UpdateResponse updateInfo) {
		switch (updateStatus) {
        case 1:
            CommonUtils.showInfoMessage("当前已是最新版本");
            break;
        case 2:
        	CommonUtils.showInfoMessage("没有wifi连接， 只在wifi下更新");
            break;
        case 3:
        	CommonUtils.showInfoMessage("超时");
            break;
        default:
            break;
        }
        // Runs for every status; the null check covers a result that arrives before checkForUpdate
        // has created the dialog.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
        	activity.progressDialog.dismiss();
        }
	}

}
