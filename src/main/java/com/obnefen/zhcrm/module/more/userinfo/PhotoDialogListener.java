/*
 * Starts either the camera or the album picker for a new avatar. It uses request codes 101 and
 * 102, which must stay equal to UserInfoActivity's CAMERA_PICTURE_CODE and CHOICE_PICTURE_CODE.
 */
package com.obnefen.zhcrm.module.more.userinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.obnefen.zhcrm.module.features.image.activity.ChoicePhotoAlbumActivity;
import com.obnefen.zhcrm.utils.CommonUtils;

class PhotoDialogListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;

	PhotoDialogListener(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			try {
				dialog.dismiss();
				activity.getJYApplication().currentActivity = activity;
				activity.getJYApplication().currentContext = activity;
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes straight to the fixed avatar file. getAvatarFile also sets
				// photoPath, which the camera result hands to the cropper.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(activity.getAvatarFile()));
				activity.startActivityForResult(intent, 101);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtils.showInfoMessage("对不起,调用相机失败,请查看相机是否被占用.");
			}
			break;
		case 1:
			dialog.dismiss();
			// onActivityResult ignores the returned intent for this code and reads
			// PhotoSelection.selectedPhotos instead.
			Intent intent = new Intent(activity,
					ChoicePhotoAlbumActivity.class);
			activity.startActivityForResult(intent,
					102);
			break;
		default:
			break;
		}
	}
}
