/*
 * Runs list updates for the drive screen on the handler's thread, driven by the message codes that
 * FileListCallback and the screen send. Code 101 marks the last page and turns off bottom refresh,
 * 102 only stops loading, and any other code redraws the adapter from fileList.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final SkyDrivesActivity activity;

    RefreshHandler(SkyDrivesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what)
        {
            // Last page reached: the list stops offering to load more at the bottom.
            case 101:
                activity.lv_record.setLastLoading(true);
                activity.lv_record.setLoading(2);
                activity.lv_record.setBottomRefresh(false);
                return;

            case 102:
                activity.lv_record.setUpdateTime();
                activity.lv_record.setLoading(2);
                return;
        }
        // Default path, reached by message 1 and by any other code without a case.
        activity.adapter.refreshList(activity.fileList);
        // A list exactly one page long (after a fresh first load, for example) is scrolled back to
        // the top.
        if(activity.fileList.size() == activity.pageSize)
            activity.lv_record.setSelection(0);
        activity.lv_record.setUpdateTime();
        activity.lv_record.setLoading(2);
    }
}
