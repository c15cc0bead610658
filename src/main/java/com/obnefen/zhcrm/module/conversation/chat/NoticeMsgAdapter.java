/*
 * List adapter for notice messages that passes all row binding to
 * NoticeMsgListActivity.bindItemView, so the row layout logic lives in the activity.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.Context;

import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.module.sync.model.NoticeMsg;

class NoticeMsgAdapter extends BaseListAdapter {
    final NoticeMsgListActivity activity;

    NoticeMsgAdapter(NoticeMsgListActivity activity, Context context, int i) {
        super(context, i);
        this.activity = activity;
    }

    //绑定
    public void bindMessage(ViewHolder holder, NoticeMsg item, int position) {
        this.activity.bindItemView(holder, item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // Each item must be a NoticeMsg, or the cast throws.
        bindMessage(holder, (NoticeMsg) item, position);
    }
}
