/*
 * Click listener that switches on listType. With only a default case, every click returns without
 * doing anything.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.view.View;

class RecordListClickListener implements View.OnClickListener {

    final RecordListActivity activity;

    RecordListClickListener(RecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (activity.listType) {
            default:
                return;
        }
    }
}
