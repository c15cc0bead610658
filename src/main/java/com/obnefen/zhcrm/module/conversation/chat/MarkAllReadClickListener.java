/*
 * Asks for confirmation before marking all unread reminders read in MsgListActivity, and hands the
 * confirm action to MarkAllReadConfirmListener.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.app.AlertDialog;
import android.view.View;

import com.jiaying.gdjxt.R;

class MarkAllReadClickListener implements View.OnClickListener {
    final MsgListActivity activity;

    MarkAllReadClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 弹出提示，询问用户是否全部标记为已读
        AlertDialog.Builder markAllReadBuilder = new AlertDialog.Builder(
                activity.getActivity());
        markAllReadBuilder.setTitle("提示");
        markAllReadBuilder.setMessage("是否将未读提醒全部标记为已读?");
        // The confirming listener sits on the negative button, labelled btn_positive. The positive
        // button, labelled btn_negative, only closes the dialog.
        markAllReadBuilder.setNegativeButton(R.string.btn_positive,
                new MarkAllReadConfirmListener(this));
        markAllReadBuilder.setPositiveButton(R.string.btn_negative, null);
        markAllReadBuilder.show();
    }
}
