/*
 * Runs a paged notice query and hands the list to the activity's handler as message 104, with arg1
 * set to 1 when refresh was requested. Pages are counted back from the end: the offset is
 * totalCount minus pageIndex times pageSize.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.os.Message;

import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.module.sync.model.NoticeMsg;

import java.util.List;

/***加载更多消息*/
class LoadMessagesTask implements Runnable {
    final NoticeMsgListActivity activity;
    final int startId;
    final boolean refresh;

    LoadMessagesTask(NoticeMsgListActivity activity, int startId, boolean refresh) {
        this.activity = activity;
        this.startId = startId;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        List<NoticeMsg> list;
        this.activity.offset = this.activity.totalCount - this.activity.pageIndex * this.activity.pageSize;
        // 最后一页不足一页时缩小页大小
        if (this.activity.offset < 0) {
            // For example, totalCount 25, pageSize 10 and pageIndex 3 give offset -5, so pageSize
            // becomes 5 and offset 0, fetching the first five rows. The reduced size stays on the
            // activity for later calls.
            this.activity.pageSize = this.activity.pageSize + this.activity.offset;
            this.activity.offset = 0;
        }
        list = DownloadDao.getInstance().queryMessages(this.startId, this.activity.offset,
                this.activity.pageSize, this.activity.readStatusFilter, this.activity.keyword);
        Message msg = this.activity.handler.obtainMessage(104, this.refresh ? 1 : 0, 0, list);
        this.activity.handler.sendMessage(msg);
    }
}
