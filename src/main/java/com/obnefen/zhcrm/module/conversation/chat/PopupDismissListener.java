/*
 * Clears the selected state of the filter tab whose popup has closed.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.widget.PopupWindow;

/**
 * 弹窗消失
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final MsgListActivity activity;
    final int type;//0-筛选类型；1-筛选状态

    PopupDismissListener(MsgListActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onDismiss() {
        // Any type other than 0 is treated as the status tab.
        if (type == 0) {
            activity.tv_notice_type.setSelected(false);
        } else {
            activity.tv_notice_status.setSelected(false);
        }
    }
}
