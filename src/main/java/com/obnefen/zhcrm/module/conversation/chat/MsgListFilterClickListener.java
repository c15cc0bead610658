/*
 * Opens the MsgListActivity filter popup for whichever header was clicked. ll_notice_type shows
 * popup 0 and ll_notice_status shows popup 1, and each loads its string array from resources on
 * first use.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.view.View;

import com.jiaying.gdjxt.R;

class MsgListFilterClickListener implements View.OnClickListener {
    final MsgListActivity activity;

    MsgListFilterClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notice_type:
                // The array is cached on the activity, so resources are read only once for each
                // field.
                if (activity.typeItems == null) {
                    this.activity.typeItems = activity.getResources().getStringArray(R.array.notice_type_array);
                }
                activity.showNoticeFilterPopup(0);
                break;
            case R.id.ll_notice_status:
                if (activity.statusItems == null) {
                    this.activity.statusItems = activity.getResources().getStringArray(R.array.notice_status_array);
                }
                activity.showNoticeFilterPopup(1);
                break;
            default:
                break;
        }
    }
}
