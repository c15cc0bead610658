/*
 * Resets the notice list filters on click: clears the keyword, restores the type and read-status
 * labels, sets the read filter to -1, then resets paging and reloads with refresh set.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.view.View;

class FilterResetClickListener implements View.OnClickListener {
    final NoticeMsgListActivity activity;

    FilterResetClickListener(NoticeMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.keyword = "";
        this.activity.tv_notice_type.setText("类型");
        this.activity.readStatusFilter = -1;
        this.activity.tv_read_status.setText("全部");
        this.activity.resetPaging();
        this.activity.loadMessages(true);
    }
}
