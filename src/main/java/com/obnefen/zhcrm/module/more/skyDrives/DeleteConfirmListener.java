/*
 * Handles the confirm button of the delete dialog by posting the chosen file's id to the delete
 * endpoint through the SkyDrivesActivity that owns the menu.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.DialogInterface;

import com.obnefen.zhcrm.api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final FileMenuItemClickListener menu;

    DeleteConfirmListener(FileMenuItemClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The server reads the key ids, and this sends a single id as text; the file comes from
        // the menu listener that opened the dialog.
        params.add(new BasicNameValuePair("ids", "" +  menu.file.getId()));
        menu.activity.postRequest(params, ApiUrls.SKY_DRIVE_DELETE);
    }
}
