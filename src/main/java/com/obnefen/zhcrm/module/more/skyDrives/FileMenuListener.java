package com.obnefen.zhcrm.module.more.skyDrives;

import android.content.DialogInterface;

import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.db.DownloadDao;

/**
 * AddUpLoadActivity 上传列表的菜单选择监听。
 *
 * <p>“继续下载”交由 {@code retryItem} 处理；“删除”则直接从数据库移除并刷新列表。
 */
class FileMenuListener implements android.content.DialogInterface.OnClickListener {
    final UploadItemClickListener parent;
    final ItemRecord file;

    FileMenuListener(UploadItemClickListener parent, ItemRecord file) {
        this.parent = parent;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the first menu entry, "继续下载". Any other index deletes.
        if (which == 0) {
            parent.activity.retryItem(file, true);
        } else {
            // The row is deleted by its storage key, the skyDrive/md5 key set at upload time.
            DownloadDao.getInstance().deleteById(file.getKey());
            parent.activity.items = DownloadDao.getInstance()
                    .queryAll();
            parent.activity.adapter.refreshList(parent.activity.items);
        }
    }
}
