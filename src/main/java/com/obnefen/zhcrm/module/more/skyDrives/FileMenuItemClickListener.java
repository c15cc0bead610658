/*
 * Acts on the choice made in a file row's popup menu. It reads the tapped item's label text and
 * dispatches on it. Some labels start another screen for a result (permissions 101, share picker
 * 102, move 103). Rename and delete open a dialog whose listener posts the request later. The
 * others post a request straight away through the activity, and FileOperationCallback then handles
 * the reply.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.bean.StatusRecord;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class FileMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SkyDrivesActivity activity;
    /**
     * The row the popup was opened for; the rename and delete dialog listeners read it through
     * this field.
     */
    StatusRecord file;

    public FileMenuItemClickListener(SkyDrivesActivity skyDrivesActivity,StatusRecord file1) {
        super();
        this.activity = skyDrivesActivity;
        this.file = file1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Dispatch is by label text, so every comparison below must match the labels the popup was
        // built with, character for character.
        TextView labelView = (TextView) view.findViewById(R.id.btn_name);
        // An empty label does nothing and leaves the popup open.
        if (!TextUtils.isEmpty(labelView.getText().toString())) {
            if (labelView.getText().equals("分配权限")) {
                Intent intent = new Intent(activity.getActivity(), AddFolderActivity.class);
                // chooseType 1 together with the folder id and the current parent folder id is
                // what AddFolderActivity receives for the permissions screen.
                intent.putExtra("chooseType", 1);
                intent.putExtra("folderId", (new StringBuilder()).append(file.getId()).append("")
                        .toString());
                intent.putExtra("fontFolderId", (new StringBuilder()).append(activity.parentFolderId).append("")
                        .toString());
                activity.startActivityForResult(intent, 101);
            } else if (labelView.getText().equals("共享")) {
                // The file id is kept on the activity before the contact picker starts.
                activity.targetId = (new StringBuilder()).append(file.getId()).append("")
                        .toString();
                Intent intent = new Intent(activity.getActivity(), SelectContactsActivity.class);
                intent.putExtra("isShowAllNumber", false);
                intent.putExtra("isShowPosition", true);
                // The very large maxChoiceCount keeps the picker from limiting how many people can
                // be chosen.
                intent.putExtra("maxChoiceCount", 100000000);
                intent.putExtra("showType", 107);
                intent.putExtra("isFromChoosePersonView", true);
                intent.putExtra("isNeedChoiceSelf", true);
                activity.startActivityForResult(intent, 102);
            } else if (labelView.getText().equals("重命名")) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity.getActivity());
                dialog.setTitle("修改名称");
                EditText input = new EditText(activity.getActivity());
                input.setText(file.getName());
                dialog.setView(input);
                // The positive button has no listener and only closes the dialog; the negative
                // button carries RenameDialogListener, so the two roles are swapped from the usual
                // layout.
                dialog.setPositiveButton("取消",null);
                dialog.setNegativeButton("确定", new RenameDialogListener(this,input));
                dialog.create().show();
            } else if (labelView.getText().equals("删除")) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity.getActivity());
                dialog.setMessage("是否删除改文件夹或者文件");
                dialog.setTitle("提示");
                dialog.setPositiveButton("取消",null);
                // The delete request is sent only from DeleteConfirmListener, after the user
                // confirms.
                dialog.setNegativeButton("确认", new DeleteConfirmListener(this));
                dialog.show();

            } else if (labelView.getText().equals("取消共享")) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("id", "" + file.getId()));
                activity.postRequest(params, ApiUrls.SKY_DRIVE_CANCEL_SHARE);
            } else if (labelView.getText().equals("退出共享")) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("id", "" + file.getId()));
                // Leaving a share also sends the sharing user's id next to the file id.
                params.add(new BasicNameValuePair("shareUserId", "" + file.getUserId()));
                activity.postRequest(params, ApiUrls.SKY_DRIVE_EXIT_SHARE);
            } else if (labelView.getText().equals("移动")) {
                Intent intent = new Intent(activity.getActivity(), ChooseFolderActivity.class);
                // ChooseFolderActivity gets the file id as text, and its result comes back under
                // request code 103.
                intent.putExtra("fileId", "" + file.getId());
                activity.startActivityForResult(intent, 103);
            } else if (labelView.getText().equals("修改成员")) {
                // targetId is set here as well, before the share members request is posted.
                activity.targetId = (new StringBuilder()).append(file.getId()).append("")
                        .toString();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("id", "" + file.getId()));
                // The reply to this request is turned into ContactManagerActivity by
                // FileOperationCallback.
                activity.postRequest(params, ApiUrls.SKY_DRIVE_SHARE_MEMBERS);
            }
            // Runs after any branch, and also for a label that matches none of them.
            if (activity.popupWindow != null)
                activity.popupWindow.dismiss();
        }
    }
}
