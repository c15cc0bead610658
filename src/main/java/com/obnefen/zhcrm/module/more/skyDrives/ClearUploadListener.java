/*
 * Deletes finished rows from the upload store when the clear control is tapped, then reloads every
 * row from the database and redraws the activity's list.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.view.View;

import com.obnefen.zhcrm.db.DownloadDao;

/**
 * AddUpLoadActivity 适配器“清除已上传条目”监听。
 */
class ClearUploadListener implements View.OnClickListener {
    final UploadAdapter adapter;

    ClearUploadListener(UploadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        DownloadDao.getInstance().clearFinished();
        adapter.activity.items.clear();
        // The field is pointed at a fresh query result, so the clear() above only empties the old
        // list object.
        adapter.activity.items = DownloadDao.getInstance()
                .queryAll();
        adapter.activity.adapter.refreshList(adapter.activity.items);
    }
}
