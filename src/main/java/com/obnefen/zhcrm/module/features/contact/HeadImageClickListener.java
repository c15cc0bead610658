/*
 * Opens the large-avatar screen for the details activity's contact, passing the avatar URI built
 * from the user id, the already loaded small image bytes and the user id.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.features.contact.view.BigImageActivity;
import com.obnefen.zhcrm.utils.ImageHelper;

/**
 * A tap on the details screen's avatar shows it large.
 */
class HeadImageClickListener implements View.OnClickListener {
	final ContactsDetailsActivity activity;

	HeadImageClickListener(ContactsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String userId = activity.contact.getUserId();
		// Without a user id no avatar URI can be built, so the tap is ignored.
		if (userId == null) {
			return;
		}
		Intent intent = new Intent(activity, BigImageActivity.class);
		intent.putExtra("path", ImageHelper.avatarUri(userId));
		intent.putExtra("smallImg", activity.avatarBytes);
		intent.putExtra("userId", userId);
		activity.startActivity(intent);
	}
}
