/*
 * Handles the confirm button of the rename dialog. An empty name shows a toast and sends nothing.
 * Otherwise it posts the file id, the current parent folder id and the typed name to the rename
 * endpoint, and FileOperationCallback reloads the list when the reply comes.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class RenameDialogListener implements android.content.DialogInterface.OnClickListener {
    final FileMenuItemClickListener menu;
    /**
     * The dialog's text field; it was filled with the current name when the dialog was built.
     */
    final EditText nameInput;

    RenameDialogListener(FileMenuItemClickListener menu, EditText nameInput) {
        this.menu = menu;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only an empty text is refused; a name made of spaces is sent as typed.
        if(TextUtils.isEmpty(nameInput.getText().toString()))
        {
            CommonUtils.showSafeToast(menu.activity.getActivity(), "\u6587\u4EF6\u5939\u6216\u6587\u4EF6\u540D\u79F0\u4E0D\u80FD\u4E3A\u7A7A");
        } else {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // menu.file is the row the popup was opened for, so the id names the file being
            // renamed.
            params.add(new BasicNameValuePair("id", "" + menu.file.getId()));
            // The rename is posted with the current parent folder and the file's id.
            params.add(new BasicNameValuePair("folderId", menu.activity.parentFolderId));
            params.add(new BasicNameValuePair("fileName", nameInput.getText().toString()));
            menu.activity.postRequest(params, ApiUrls.SKY_DRIVE_RENAME);
        }
    }
}
