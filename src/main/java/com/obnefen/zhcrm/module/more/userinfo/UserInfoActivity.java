/*
 * Shows the signed-in user's profile from the local database and lets the user change the avatar
 * or open the edit screen. The avatar flow runs through onActivityResult: camera (101) and album
 * (102) results go to CutImageActivity (104), and a cropper result of 2 triggers uploadAvatar,
 * whose reply AvatarUploadCallback handles. Editing returns with 103 and reloads the profile.
 * userInfo and photoPath survive recreation through the saved-instance bundle.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.module.features.image.activity.CutImageActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.launch.FindPwdActivity_v2;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.GoalParser;
import com.obnefen.zhcrm.utils.Md5Utils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.image.FileUtils;
import com.obnefen.zhcrm.utils.ImageHelper;
import com.obnefen.zhcrm.utils.photo.PhotoSelection;

import java.io.File;

public class UserInfoActivity extends JYActivity {

	/**
	 * These request codes must match the literals 101, 102 and 103 used in PhotoDialogListener and
	 * EditClickListener.
	 */
	private static final int CHOICE_PICTURE_CODE = 102;
	private static final int CAMERA_PICTURE_CODE = 101;
	/**
	 * 修改个人信息 请求码
	 */
	private static final int EDIT_USERINFO_REQUEST = 103;

	/**
	 * 裁剪图片请求码
	 */
	private static final int CROPPER_REQUEST = 104;

	@InjectView(id = R.id.iv_head)
	ImageView iv_head;

	@InjectView(id = R.id.icon_photo)
	private ImageView icon_photo;

	@InjectMultiViews(fields = { "tv_userName", "tv_checkMoney",
			"tv_companyName", }, ids = { R.id.tv_userName, R.id.tv_checkMoney,
			R.id.tv_companyName, }, index = 1)
	private TextView tv_userName, tv_checkMoney, tv_companyName;

	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_sex",
			"tv_email", "tv_qq", "tv_mobile2", "tv_phone2", "tv_fax", }, ids = {
			R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_sex, R.id.tv_email,
			R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2, R.id.tv_fax, }, index = 2)
	private TextView tv_mobile1, tv_phone1, tv_sex, tv_email, tv_qq,
			tv_mobile2, tv_phone2, tv_fax;

	/**
	 * 上传到服务器的头像
	 */
	File photoFile;

	/**
	 * 登录后的用户信息
	 */
	UserInfo userInfo;

	/**
	 * 保存拍照图片路径
	 */
	private String photoPath;

	/**
	 * Created in uploadAvatar and dismissed by AvatarUploadCallback. It is null until the first
	 * upload starts.
	 */
	LoadingDialog progressDialog;

	/**
	 * Registered with LocalBroadcastManager in onCreate and removed in onDestroy, so only
	 * in-process local broadcasts of clearTask reach it.
	 */
	private BroadcastReceiver finishReceiver = new FinishReceiver(this);

	/**
	 * 显示个人信息
	 */
	private void showUserInfo(UserInfo info) {
		// Any sex code other than 0 shows 男, so 1 and 2 both display as 男.
		tv_sex.setText(info.getSex() == 0 ? "女" : "男");
		tv_qq.setText(info.getQq());
		tv_email.setText(info.getEmail());
		tv_phone1.setText(info.getPhone());
		tv_mobile1.setText(info.getMobile());
		tv_userName.setText(info.getUserName());
		tv_mobile2.setText(info.getMobile2());
		tv_phone2.setText(info.getPhone2());
		tv_checkMoney.setVisibility(View.GONE);
		// Office and position are joined by two spaces; for example, office Sales and position
		// Manager give "Sales  Manager".
		tv_companyName.setText(info.getOffice() + "  " + info.getPosition());
		tv_fax.setText(info.getFax());
		ImageHelper.displayAvatar(info.getUserId(), iv_head);
	}

	private void openCropper(String path) {
		Intent intent = new Intent(UserInfoActivity.this,
				CutImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		intent.putExtras(bundle);
		startActivityForResult(intent, CROPPER_REQUEST);
	}

	private void loadUserInfo() {
		// The profile always comes from the local database keyed by the signed-in user's id, not
		// from the intent.
		userInfo = DownloadDao.getInstance().getUserInfo(
				JYApplication.getInstance().currentUser.getUserId());
		if (userInfo == null) {
			CommonUtils.showSafeToast(this, "暂无此用户信息,请先同步通讯录!");
			finish();
		} else {
			showUserInfo(userInfo);
		}
	}

	/**
	 * Uploads the fixed file from getAvatarFile. Nothing happens when no user is signed in. A
	 * missing file shows a toast and returns before the loading dialog opens.
	 */
	private void uploadAvatar() {
		// Cleared first, so a previous upload's file does not linger when no user is signed in.
		photoFile = null;
		if (JYApplication.getInstance().currentUser != null) {
			String url = ApiUrls.getUrl(ApiUrls.UPLOAD_HEAD_IMAGE);
			Logger.log("UserInfo saveImageOnweb", url);
			com.b.a.c.f params = new com.b.a.c.f();
			// Built from the current time and the user id through Md5Utils.md5Short.
			String pictureId = Md5Utils.md5Short(System.currentTimeMillis()
					+ userInfo.getUserId());
			try {
				photoFile = getAvatarFile();
				if (!photoFile.exists()) {
					CommonUtils.showSafeToast(getActivity(), "保存图片失败");
					return;
				}
				params.a("pictureId", pictureId);
				params.a("imagepath", photoFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog opens only after the file check has passed. AvatarUploadCallback reads
			// photoFile and progressDialog when the reply arrives.
			getJYApplication().currentContext = this;
			progressDialog = LoadingDialog.show(null, " 保存中.....");
			com.b.a.a_2 httpclient = new com.b.a.a_2(
					GoalParser.computeLimit(60000));
			httpclient.a(com.b.a.c.b.d.POST, url, params,
					new AvatarUploadCallback(this));
		}
	}

	/**
	 * 通知联系人列表数据更新
	 */
	final void notifyContactsChanged() {
		// Uses a global broadcast, unlike the local one FinishReceiver listens on.
		// SaveUserInfoCallback sends the same action.
		sendBroadcast(new Intent("com.jiaying.gdjxt.contactsChange"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_userinfo);
		IntentFilter filter = new IntentFilter("com.jiaying.gdjxt.clearTask");
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		showView(icon_photo);
		titleFragment.setTitle("个人信息");
		titleFragment.setRightButtonListener(new EditClickListener(this));
		titleFragment.setRightButtonText("编辑");

		// After recreation userInfo comes from the bundle, not the database. onCreate does not
		// call showUserInfo on this path; onRestoreInstanceState fills the views.
		if (savedInstanceState != null) {
			userInfo = (UserInfo) savedInstanceState.get("userinfo");
		} else {
			loadUserInfo();
		}

		// 修改个人头像
		iv_head.setOnClickListener(new PhotoClickListener(this));
	}

	public void changePwd(View view) {
		Intent intent = new Intent(UserInfoActivity.this,
				FindPwdActivity_v2.class);
		intent.putExtra("isChange", true);
		intent.putExtra("phoneNumber", userInfo.getUserCode());
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case EDIT_USERINFO_REQUEST://编辑资料返回
			if (resultCode == RESULT_OK) {
				// SaveUserInfoCallback has already written the edits to the database, so reloading
				// from there picks them up.
				loadUserInfo();
			}
			break;
		case CAMERA_PICTURE_CODE:// 拍照返回
			if (resultCode == RESULT_OK) {
				// getAvatarFile set photoPath just before the camera started, and
				// onSaveInstanceState keeps it across recreation.
				openCropper(photoPath);
			}
			break;
		case CHOICE_PICTURE_CODE:
			if (resultCode == RESULT_OK) {
				// The album result comes through the PhotoSelection.selectedPhotos keys, not the
				// returned intent. Each key opens its own cropper, so two selections start two
				// crops.
				for (String key : PhotoSelection.selectedPhotos.keySet()) {
					openCropper(key);
				}
			}
			break;
		case CROPPER_REQUEST:// 裁剪图片返回
			// Only a result code of 2 starts the upload; RESULT_OK (-1) and RESULT_CANCELED (0)
			// from the cropper are ignored.
			if (resultCode == 2) {
				uploadAvatar();
			}
			break;
		}
	}

	/**
	 * 获取新建文件
	 */
	public File getAvatarFile() {
		// The file name is fixed, so each capture replaces the last one in the same directory, and
		// uploadAvatar reads this same file.
		File file = new File(FileUtils.getDirectory(new String[0]), "icon_headImage.png");
		photoPath = file.getAbsolutePath();
		return file;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys userinfo and path must match those read in onCreate and onRestoreInstanceState.
		outState.putSerializable("userinfo", userInfo);
		outState.putString("path", photoPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		userInfo = (UserInfo) savedInstanceState.get("userinfo");
		this.photoPath = savedInstanceState.getString("path");
		showUserInfo(userInfo);
	}
}
