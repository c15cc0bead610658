/*
 * Handles the refresh message that RefreshTimerTask posts. It rebuilds the activity's item list
 * from the database, and cancels and clears the shared timer once the application reports that no
 * upload is in progress.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.db.DownloadDao;

/**
 * AddUpLoadActivity 的上传刷新 Handler。
 *
 * <p>收到 {@code refreshWhat} 消息时从数据库重新读取文件列表并刷新适配器；
 * 上传空闲时停止定时器。
 */
class UploadHandler extends Handler {
    final AddUpLoadActivity activity;

    UploadHandler(AddUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other what value are ignored.
        if (activity.refreshWhat == msg.what) {
            activity.items.clear();
            activity.items = DownloadDao.getInstance().queryAll();
            activity.adapter.refreshList(activity.items);

            if (JYApplication.getInstance().isUploadIdle()
                    && activity.timer != null) {
                activity.timer.cancel();
                // A cancelled Timer cannot be scheduled again, so the field is cleared to show
                // that no timer is running.
                activity.timer = null;
            }
        }
    }
}
