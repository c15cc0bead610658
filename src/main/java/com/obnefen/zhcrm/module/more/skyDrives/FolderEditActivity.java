/*
 * Posts either a new folder or an existing folder's permissions, choosing between them by the
 * activity's permissionType. The recipient lists become id strings through ShareUtils, and a
 * missing key is sent as an empty string.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.text.TextUtils;
import android.view.View;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The save button of {@link AddFolderActivity} (the callers name this holder FolderEditActivity):
 * posts the new folder (CREATE_FOLDER_ACTION) or the assigned permissions
 * (SKY_DRIVE_SAVE_PERMISSION); {@link ActivityFinishCallback} closes the screen on success.
 */
class FolderEditActivity implements View.OnClickListener {
	final AddFolderActivity activity;

	FolderEditActivity(AddFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String url;
		// In permission mode the folder's own id is sent; no name is needed or checked.
		if (activity.permissionType == activity.uploadPermissionType) {
			url = ApiUrls.SKY_DRIVE_SAVE_PERMISSION;
			params.add(new BasicNameValuePair("id", activity.folderId));
		} else {
			String name = activity.et_folderName.getText().toString().trim();
			// An empty or blank name is refused with a toast, and nothing is posted.
			if (TextUtils.isEmpty(name)) {
				CommonUtils.showSafeToast(activity, "文件夹名称不能为空");
				return;
			}
			url = ApiUrls.CREATE_FOLDER_ACTION;
			params.add(new BasicNameValuePair("folderId", activity.folderId));
			params.add(new BasicNameValuePair("folderName", name));
		}
		// Each selection becomes a map whose keys are ShareUtils.userKey and
		// ShareUtils.departmentKey; only the download side sends departments.
		HashMap<String, String> edit = ShareUtils.buildRecipientIds(activity.uploadUsers);
		HashMap<String, String> download = ShareUtils.buildRecipientIds(activity.downloadUsers);
		params.add(new BasicNameValuePair("editUserIds", valueOf(edit, ShareUtils.userKey)));
		params.add(new BasicNameValuePair("downloadUserIds", valueOf(download, ShareUtils.userKey)));
		params.add(new BasicNameValuePair("downloadOfficeIds", valueOf(download, ShareUtils.departmentKey)));
		// The template ids loaded with the folder's permissions go back under their own keys; when
		// creating a folder the map stays empty, so both values are "".
		params.add(new BasicNameValuePair("chooseTemplateIds", valueOf(activity.templateIds, ShareUtils.editUserKey)));
		params.add(new BasicNameValuePair("offIds", valueOf(activity.templateIds, ShareUtils.downloadOfficeKey)));
		NetUtils.postAsync(url, params, new ActivityFinishCallback(this));
	}

	private static String valueOf(HashMap<String, String> map, String key) {
		// A null map or an absent key gives "", so the server always receives every parameter.
		return map != null && map.containsKey(key) ? map.get(key) : "";
	}
}
