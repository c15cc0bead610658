/*
 * Runs on the Timer's thread and only posts the refreshWhat message, so the list work happens on
 * the handler's thread.
 */
package com.obnefen.zhcrm.module.more.skyDrives;

import java.util.TimerTask;

/**
 * AddUpLoadActivity 的周期刷新任务。
 *
 * <p>向主线程 Handler 发送刷新消息，用于刷新上传进度列表。
 */
class RefreshTimerTask extends TimerTask {
    final AddUpLoadActivity activity;

    RefreshTimerTask(AddUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.obtainMessage(activity.refreshWhat).sendToTarget();
    }
}
