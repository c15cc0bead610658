/*
 * Handles the reply to the avatar upload that UserInfoActivity.uploadAvatar starts. It reads the
 * activity's photoFile, userInfo, iv_head and progressDialog, so those fields must be set before
 * the request goes out.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.utils.ImageHelper;

import org.json.JSONObject;

class AvatarUploadCallback extends com.b.a.c.a.d<String> {

	final UserInfoActivity activity;

	AvatarUploadCallback(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public void a(com.b.a.c.h<String> responseInfo) {
		JSONObject jsonObject;
		byte[] pictureBuffer;
		String pictureUrl;
		String userId = JYApplication.getInstance().currentUser.getUserId();
		try {
			// The reply text is parsed as JSON. A result of 1 carries the stored image path, and
			// any other value carries a msg to show.
			jsonObject = new JSONObject(responseInfo.a);
			if (jsonObject.getInt("result") == 1) {
				pictureBuffer = FileUtils.toBytes(FileUtils.getScaledImage(
						activity.photoFile.getAbsolutePath(), 80, 80, false));
				pictureUrl = jsonObject.getString("path");
				DownloadDao.getInstance()
						.saveHeadImage(pictureBuffer, pictureUrl, userId);
				ImageHelper.removeFromCache(pictureUrl);
				activity.notifyContactsChanged();
				ImageHelper.displayAvatar(activity.userInfo.getUserId(), activity.iv_head);
				activity.progressDialog.dismiss();

			} else {
				activity.progressDialog.dismiss();
				CommonUtils.showInfoMessage(jsonObject.getString("msg"));
			}

		} catch (Exception e) {
			// Any failure, such as a missing key or an unreadable photo, closes the loading dialog
			// and shows a generic save-failure message.
			activity.progressDialog.dismiss();
			CommonUtils.showInfoMessage("保存图片失败");
			e.printStackTrace();
		}
	}

	@Override
	public void a(com.b.a.b.b error, String msg) {

	}

}
