/*
 * Runs on the looper of the thread that created it and turns task messages into database status
 * updates, scheduler bookkeeping and local broadcasts. Messages 1 and 4 are failures: the task is
 * cancelled and removed, and its partial size is saved with status 3. Message 3 is a success:
 * status 1 is stored and the task is dropped. Message 2 comes from the idle scheduler and shuts it
 * down and unbinds the service, but only when the screen is off or another app is in front. List
 * and preview broadcasts go out only while the app is visible.
 */
package com.obnefen.zhcrm.service.downLoad;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.AttachmentItem;

class DownloadHandler extends Handler {

    final DownloadService service;

    DownloadHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:   //下载失败
            case 4:   //网络异常
                // arg1 carries the attachment id. obj carries the error text, which is null for
                // message 4 from FileDownloadTask.
                int failId = msg.arg1;
                String errMsg = (String) msg.obj;
                Logger.log("-------- download fail, id = " + failId);
                //下载失败
                if (service.downloadScheduler != null) {
                    // takeTask cancels the task and returns its item with the downloaded byte
                    // count copied in, or null if the id is no longer active. Status 3 plus that
                    // size lets a later FileDownloadTask resume with a Range request.
                    AttachmentItem info = service.downloadScheduler.takeTask(failId);
                    if (info != null) {
                        //设置状态为 下载失败
                        service.downloadDao.updateStatus(failId, 3, info.getDownloadedSize(), null);
                    }
                    if (service.isScreenOff() || service.isOtherAppOnTop()) {
                        //不发送广播
                    } else {
                        //通知列表中下载失败
                        Intent intentList = new Intent("ACTION_LIST_DOWNLOAD_FAIL");
                        intentList.putExtra("key_id", failId);
                        intentList.putExtra("key_faildMsg", errMsg);
                        LocalBroadcastManager.getInstance(service.getApplication()).sendBroadcast(intentList);

                        //通知 预览页面 下载失败
                        Intent intentItem = new Intent("ACTION_ITEM_DOWNLOAD_FAIL");
                        intentItem.putExtra("key_id", failId);
                        intentItem.putExtra("key_faildMsg", errMsg);
                        LocalBroadcastManager.getInstance(service.getApplication()).sendBroadcast(intentItem);
                    }
                }
                break;
            case 3: //下载成功
                int successId = msg.arg1;
                Logger.log("-------- download successfull, id= " + successId);
                //下载成功
                // 1) 发送更新状态为成功  2) 从队列中移除  3)发送广播，通知列表中下载成功
                if (service.downloadScheduler != null) {
                    //设置状态为 下载成功
                    service.downloadDao.updateStatus(successId, 1, 0, null);

                    //从队列中移除
                    service.downloadScheduler.removeTask(successId);

                    // markFinished runs only in the visible branch below. When hidden, getProgress
                    // for this id falls to -1 after removeTask instead of reporting 100.
                    if (service.isScreenOff() || service.isOtherAppOnTop()) {
                        //不发送广播
                    } else {
                        //通知 文件列表 下载成功
                        Intent intentList = new Intent("ACTION_LIST_DOWNLOAD_SUCCESS");
                        intentList.putExtra("key_id", successId);
                        LocalBroadcastManager.getInstance(service.getApplication()).sendBroadcast(intentList);

                        //通知 预览页面 下载成功
                        Intent intentItem = new Intent("ACTION_ITEM_DOWNLOAD_SUCCESS");
                        intentItem.putExtra("key_id", successId);
                        LocalBroadcastManager.getInstance(service.getApplication()).sendBroadcast(intentItem);

                        //不需要等到检测线程
                        service.downloadScheduler.markFinished(successId);
                    }

                }
                break;

            case 2: //全部下载成功
                // Clearing running ends the scheduler loop after its current sleep. Nulling the
                // field makes the binder and this handler ignore later messages and calls.
                if (service.downloadScheduler != null && (service.isScreenOff() || service.isOtherAppOnTop())) {
                    Logger.log("-------- download successfull, call unbind DownloadService --- ");
                    service.downloadScheduler.shutdown();
                    service.downloadScheduler = null;
                    JYApplication.getInstance().unbindDownloadService();
                }
                break;

            default:
                break;
        }
    }

}
