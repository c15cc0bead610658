/*
 * Sends the move-to-group request for the group picked in the dialog. It uses the id stored at the
 * picked index and the current record's dataId, reached through the group-list callback's
 * activity. The reply goes to MoveGroupResultCallback.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.DialogInterface;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class GroupSelectListener implements DialogInterface.OnClickListener {
	final GroupListCallback3 callback;
	final String[] ids;

	GroupSelectListener(GroupListCallback3 callback, String[] ids) {
		this.callback = callback;
		this.ids = ids;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped row's index, the same index as in the names shown.
		String groupId = ids[which];
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("myGroupId", groupId));
		params.add(new BasicNameValuePair("dataIds", callback.activity.dataId));
		NetUtils.postAsync(ApiUrls.MOVE_TO_GROUP, params, new MoveGroupResultCallback(this));
	}
}
