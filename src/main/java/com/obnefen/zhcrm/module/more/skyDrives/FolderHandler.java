/*
 * Updates ChooseFolderActivity's folder list view on messages from the network callbacks.
 * FolderListCallback sends 1 after filling folders and 102 from onJsonResult. Every branch ends
 * with setLoading(2), so the loading state is closed whichever code arrives.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import android.os.Handler;
import android.os.Message;

/**
 * 选择目录页的 UI Handler。
 *
 * <p>{@code 101} 设置底部加载完毕；{@code 102} 更新刷新时间并结束加载；
 * 其余消息刷新列表并结束加载。
 */
class FolderHandler extends Handler {
    final ChooseFolderActivity activity;

    FolderHandler(ChooseFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                // 设置底部-加载完毕
                activity.lv_record.setLastLoading(true);
                // 已加载全部数据
                activity.lv_record.setLoading(2);
                activity.lv_record.setBottomRefresh(false);
                break;
            case 102:
                activity.lv_record.setUpdateTime();
                activity.lv_record.setLoading(2);
                break;
            // Any code other than 101 and 102, such as the 1 sent after a folder fetch, redraws
            // from the shared folders list.
            default:
                activity.adapter.refreshList(activity.folders);
                activity.lv_record.setUpdateTime();
                activity.lv_record.setLoading(2);
                break;
        }
    }
}
