/*
 * On message what 1, marks the detail's item read in DownloadDao by dataId. When any rows changed,
 * it lowers the unread total by that count and broadcasts a conversation-list refresh; other
 * message codes are ignored.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obnefen.zhcrm.db.DownloadDao;

class ScheduleDetailHandler extends Handler {
    final ScheduleDetailActivity activity;

    ScheduleDetailHandler(ScheduleDetailActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    int dbCount = DownloadDao.getInstance().markRead(0L, "-6", activity.dataId + "");
                    // A count of zero means nothing was unread, so the counter update and the
                    // broadcast are both skipped.
                    if (dbCount > 0) {
                        DownloadDao.getInstance().reduceUnread("20001", dbCount);
                        activity.sendBroadcast(new Intent("com.jiaying.gdjxt.refresh_conversationlist"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }
}
