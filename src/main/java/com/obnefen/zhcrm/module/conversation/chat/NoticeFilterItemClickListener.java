/*
 * Applies a choice from the MsgListActivity filter popup. In type mode the position selects an SQL
 * condition fragment for searchKey. In status mode it sets readStatus to -1, 1 or 0. Either way
 * the unread count is refreshed, the popup is dismissed and the current page is reloaded with the
 * new filter.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.view.View;
import android.widget.AdapterView;

import com.jiaying.gdjxt.R;

/***筛选类型点击监听*/
class NoticeFilterItemClickListener implements AdapterView.OnItemClickListener {
    final MsgListActivity activity;
    /**
     * 0 filters by notice type and any other value filters by read status. This matches the index
     * passed to showNoticeFilterPopup.
     */
    int mode;

    NoticeFilterItemClickListener(MsgListActivity activity, int modeIndex) {
        this.activity = activity;
        this.mode = modeIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (this.mode == 0) {
            //选择通知类型
            this.activity.tv_notice_type.setText(activity.typeItems[position]);
            // Position 0 clears the condition to a single space and restores the default label.
            // Positions 1 to 7 add a condition on data1; for example, position 2 gives " and data1
            // in (1,2,3,7) ". Positions past 7 change the label but keep the previous searchKey.
            switch (position) {
                case 0:
                    this.activity.searchKey = " ";
                    this.activity.tv_notice_type.setText(R.string.String_notice_type);
                    break;
                case 1:
                    this.activity.searchKey = " and data1 = 8 ";
                    break;
                case 2:
                    this.activity.searchKey = " and data1 in (1,2,3,7) ";
                    break;
                case 3:
                    this.activity.searchKey = " and data1 = 4 ";
                    break;
                case 4:
                    this.activity.searchKey = " and data1 = 6 ";
                    break;
                case 5:
                    this.activity.searchKey = " and data1 = 5 ";
                    break;
                case 6:
                    this.activity.searchKey = " and data1 in (11,12) ";
                    break;
                case 7:
                    this.activity.searchKey = " and data1 = 9 ";
                    break;
            }
            //选择阅读状态
        } else {
            this.activity.tv_notice_status
                    .setText(this.activity.statusItems[position]);
            // Position 0 means no status filter (-1) and restores the default label. Positions 1
            // and 2 map to readStatus 1 and 0, and other positions leave readStatus unchanged.
            switch (position) {
                case 0:
                    this.activity.tv_notice_status
                            .setText(R.string.String_notice_status);
                    this.activity.readStatus = -1;
                    break;
                case 1:
                    this.activity.readStatus = 1;
                    break;
                case 2:
                    this.activity.readStatus = 0;
                    break;
                default:
                    break;
            }
        }

        // The count uses the readStatus that was just chosen.
        this.activity.refreshMessageCount(this.activity.readStatus);

        if (this.activity.popupWindow != null) {
            this.activity.popupWindow.dismiss();
        }

        // pageIndex and pageSize are not reset here, so the reload fetches the current page under
        // the new filter.
        this.activity.loadMessages(this.activity.pageIndex, this.activity.pageSize);
    }
}
