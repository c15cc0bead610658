/*
 * Handles successful replies to the file actions posted from the popup menu. The popup is closed
 * first. Delete, rename, exit share, move, share and cancel share then show the server's msg and
 * reload the list from the start. A share members reply opens the member editor with the parsed
 * recipients.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Intent;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.features.contact.ContactManagerActivity;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.utils.CommonUtils;

class FileOperationCallback extends BaseNetListener {
    final SkyDrivesActivity activity;
    /**
     * The endpoint constant the request was sent to, used to decide what to do with the reply.
     */
    final String type;

    FileOperationCallback(SkyDrivesActivity activity, String type) {
        super();
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(HttpResponse2 response) {
        if(activity.popupWindow != null)
            activity.popupWindow.dismiss();
        // Compared by reference, so the caller must pass the ApiUrls constant itself; an equal
        // string made elsewhere would match no branch and only close the popup.
        if(type == ApiUrls.SKY_DRIVE_DELETE || type == ApiUrls.SKY_DRIVE_RENAME || type == ApiUrls.SKY_DRIVE_EXIT_SHARE || type == ApiUrls.SKY_DRIVE_MOVE)
        {
            CommonUtils.showSafeToast(activity.getActivity(), response.json.optString("msg"));
            // true makes FileListCallback clear fileList before adding the fresh rows.
            activity.loadFiles(true);
        }
        else
        if(type == ApiUrls.SKY_DRIVE_SHARE || type == ApiUrls.SKY_DRIVE_CANCEL_SHARE)
        {
            CommonUtils.showSafeToast(activity.getActivity(), response.json.optString("msg"));
            activity.loadFiles(true);
        }
        else
        if(type == ApiUrls.SKY_DRIVE_SHARE_MEMBERS)
        {
            Intent intent = new Intent(activity.getActivity(), ContactManagerActivity.class);
            // The recipients come from ShareUtils.parseRecipientList, with department entries
            // placed ahead of people.
            intent.putExtra("selectContacts", ShareUtils.parseRecipientList(response.json));
            intent.putExtra("chooseType", 2);
            // chooseType 2 and request code 104 send the edited member list back to the drive
            // screen.
            activity.startActivityForResult(intent, 104);
        }
    }
}
