/*
 * Runs on the main thread on a fixed delay after clearing starts, hiding the progress dialog and
 * showing the completion message.
 */
package com.obnefen.zhcrm.module.more.help;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.utils.CommonUtils;

class CacheClearDoneTask implements Runnable {
	
	final MoreActivity_v5 activity;
	
	CacheClearDoneTask(MoreActivity_v5 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JYApplication.getInstance().hideProgress();
		CommonUtils.showInfoMessage("缓存清理完成!");
	}

}
