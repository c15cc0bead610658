/*
 * On a successful update post, stores the edited UserInfo locally under the user's id and
 * broadcasts a contacts change. It then posts SaveFinishRunnable 100 ms later on a Handler bound
 * to the calling thread's looper.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import android.content.Intent;
import android.os.Handler;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

class SaveUserInfoCallback extends BaseNetListener {

	final EditUserInfoActivity activity;

	final UserInfo info;

	SaveUserInfoCallback(EditUserInfoActivity editUserInfoActivity,
			UserInfo userInfoTmp) {
		this.activity = editUserInfoActivity;
		this.info = userInfoTmp;
	}

	@Override
	public void onSuccess(HttpResponse2 response) {
		try {
			DownloadDao.getInstance().saveUserInfo(activity.userInfo.getUserId(), info);
			activity.sendBroadcast(new Intent("com.jiaying.gdjxt.contactsChange"));
			new Handler().postDelayed(new SaveFinishRunnable(this), 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
