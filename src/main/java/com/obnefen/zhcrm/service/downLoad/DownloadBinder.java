/*
 * Gives bound clients access to the service's download scheduler for progress lookups and for
 * adding an attachment at the head or tail of its pending queue. Each call returns 0 or false once
 * the service has dropped its scheduler.
 */
package com.obnefen.zhcrm.service.downLoad;

import android.os.Binder;

import com.obnefen.zhcrm.bean.AttachmentItem;

public class DownloadBinder extends Binder {

    final DownloadService service;


    public DownloadBinder(DownloadService service) {
        this.service = service;
    }

    public int getTaskProgress(int id) {
        // A missing scheduler reports 0 here, while the scheduler itself reports -1 for ids it
        // does not know.
        return service.downloadScheduler == null ? 0 : service.downloadScheduler.getProgress(id);
    }

    /**
     * 添加到队列头部
     */
    public boolean addTaskFirst(AttachmentItem info) {
        return service.downloadScheduler == null ? false : service.downloadScheduler.enqueueFirst(info);
    }

    /**
     * 添加到队列尾部
     */
    public boolean addTaskLast(AttachmentItem info) {
        return service.downloadScheduler == null ? false : service.downloadScheduler.enqueue(info);
    }


}
