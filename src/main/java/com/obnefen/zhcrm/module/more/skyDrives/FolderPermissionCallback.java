/*
 * Handles the folder permission reply on the add folder screen. For the permission endpoint, and
 * only while the screen is in its upload permission mode, it fills the edit and download user
 * lists and writes their sizes into two labels. Template ids are parsed from every successful
 * reply, whatever the type.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class FolderPermissionCallback extends BaseNetListener {
    final AddFolderActivity activity;
    final String type;

    FolderPermissionCallback(AddFolderActivity activity, String type) {
        super();
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        JSONObject jsobject = response.json;
        // Reference comparison, so only the ApiUrls constant itself selects this branch.
        if(type == ApiUrls.SKY_DRIVE_FOLDER_PERMISSION)
        {
            HashMap<String, ArrayList<ContactBean>> recipientGroups = ShareUtils.parseRecipientGroups(jsobject);
            // In any other permission mode the user lists and labels are left unchanged.
            if(activity.permissionType == activity.uploadPermissionType)
            {
                activity.uploadUsers = recipientGroups.get(ShareUtils.editUserKey);
                activity.downloadUsers = recipientGroups.get(ShareUtils.downloadUserKey);
                // Shows the count followed by a suffix; three edit users give "3" and then the
                // suffix.
                activity.tv_upload_permission.setText((new StringBuilder()).append((new StringBuilder()).append(activity.uploadUsers.size()).append("").toString()).append("\u4EBA").toString());
                activity.tv_download_permission.setText((new StringBuilder()).append((new StringBuilder()).append(activity.downloadUsers.size()).append("").toString()).append("\u4E2A").toString());
            }
        }
        // parseTemplateIds always yields both keys, with an empty string when a template array is
        // missing.
        activity.templateIds= ShareUtils.parseTemplateIds(jsobject);
    }
}
