/*
 * Turns a tapped download record into a new AttachmentItem and opens the download screen with it
 * as the downloadBean extra. The record is looked up in the activity's records list after removing
 * the header offset from the click position.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.features.downLoad.DownloadAttachmentActivity;

/**
 * 下载记录条目点击监听。
 *
 * <p>由点击的记录构造新的 {@code AttachmentItem}（状态 1），作为 {@code downloadBean}
 * 启动 {@link DownloadAttachmentActivity}。
 */
class DownloadRecordItemClickListener implements AdapterView.OnItemClickListener {
    final DownLoadRecordActivity activity;

    DownloadRecordItemClickListener(DownLoadRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions: with one header, position 1 maps to records index 0.
        AttachmentItem bItem = activity.records.get(position - activity.lv_record.getHeaderViewsCount());
        String name = bItem.getBaseName();
        String ext = bItem.getExtension();
        // The name is base plus "." plus extension, or the base alone when the extension is null
        // or empty; the id is passed as text.
        AttachmentItem downloadItem = new AttachmentItem(ext == null || ext.isEmpty() ? name : name + "." + ext,
                bItem.getFileSize(), bItem.getId() + "", bItem.getTime(),
                bItem.getSource());
        downloadItem.setExtension(bItem.getExtension());
        // Status 1 is set only on the copy sent to the next screen.
        downloadItem.setStatus(1);
        bItem.setId(bItem.getId() + "");
        Intent intent = new Intent(activity.getActivity(),
                DownloadAttachmentActivity.class);
        intent.putExtra("downloadBean", downloadItem);
        activity.startActivity(intent);
    }
}
