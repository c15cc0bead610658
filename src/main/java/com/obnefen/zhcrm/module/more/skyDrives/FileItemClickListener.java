/*
 * Handles taps on rows of the drive list and turns each tap into a new screen. On the root page
 * (pageType 0), the first three rows open SkyDrivesActivity again with page type 1, 2 or 3. On any
 * other page, the tapped StatusRecord is read from the activity's fileList. A folder opens a
 * nested SkyDrivesActivity with the same page type, and a file opens the download screen.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.bean.StatusRecord;
import com.obnefen.zhcrm.module.features.downLoad.DownloadAttachmentActivity;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final SkyDrivesActivity activity;

    FileItemClickListener(SkyDrivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if(activity.pageType == 0)
        {
            // Positions from the ListView include its header rows, so the header count is
            // subtracted to get the row index; with one header, position 1 is row 0 and opens page
            // type 1. Rows past index 2 do nothing.
            if((i - activity.lv_record.getHeaderViewsCount()) == 0)
            {
                Intent intent = new Intent(activity.getActivity(), SkyDrivesActivity.class);
                intent.putExtra("ENTER_PAGE_TYPESTRING", 1);
                activity.startActivity(intent);
            }
            else
            if((i - activity.lv_record.getHeaderViewsCount()) == 1)
            {
                Intent intent = new Intent(activity.getActivity(), SkyDrivesActivity.class);
                intent.putExtra("ENTER_PAGE_TYPESTRING", 2);
                activity.startActivity(intent);
            }
            else
            if((i - activity.lv_record.getHeaderViewsCount()) == 2)
            {
                Intent intent = new Intent(activity.getActivity(), SkyDrivesActivity.class);
                intent.putExtra("ENTER_PAGE_TYPESTRING", 3);
                activity.startActivity(intent);
            }
        }
        else
        {
            // The same header offset maps the position to fileList, so fileList must stay in step
            // with what the adapter shows.
            StatusRecord file = activity.fileList.get(i - activity.lv_record.getHeaderViewsCount());
            // FileListCallback stores a missing fileType as "-1", and "-1" marks a folder here.
            if(file.getFileType().equals("-1"))
            {
                Intent intent = new Intent(activity.getActivity(), SkyDrivesActivity.class);
                // The nested page keeps the current page type and receives the folder's id as
                // text, plus its owner id, role and name.
                intent.putExtra("ENTER_PAGE_TYPESTRING", activity.pageType);
                intent.putExtra("folderId", (new StringBuilder()).append(file.getId()).append("").toString());
                intent.putExtra("suserId", file.getUserId());
                intent.putExtra("FileRole", file.getUserRole());
                intent.putExtra("folderName", file.getName());
                activity.startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(activity.getActivity(), DownloadAttachmentActivity.class);
                // Arguments are the file name, size, id as text, addTime and userName, taken from
                // the StatusRecord fields.
                AttachmentItem bean = new AttachmentItem(file.getName(), file.getSize(), (new StringBuilder()).append(file.getId()).append("").toString(), file.getAddTime(), file.getUserName());
                bean.setExtension(file.getSuffix());
                // The bean is passed whole as the downloadBean extra for
                // DownloadAttachmentActivity to read.
                bean.setType(1);
                intent.putExtra("downloadBean", bean);// 传递下载实体
                activity.startActivity(intent);
            }
        }
    }
}
