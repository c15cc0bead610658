/*
 * Handles the option list shown for a tapped reply. The dialog is dismissed for any choice. Only
 * option 0 acts: it opens the answer screen for this schedule, addressed to the reply's author.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.DialogInterface;
import android.content.Intent;

import com.obnefen.zhcrm.bean.OrderInfo;
import com.obnefen.zhcrm.module.work.main.AnswerActivity;

class ReplyDialogClickListener implements DialogInterface.OnClickListener {
    final ReplyItemClickListener parent;
    final OrderInfo reply;

    ReplyDialogClickListener(ReplyItemClickListener parent, OrderInfo reply) {
        this.parent = parent;
        this.reply = reply;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                Intent intent = new Intent(parent.activity.getActivity(), AnswerActivity.class);
                intent.putExtra("userIds", parent.activity.recvUserIds);
                intent.putExtra("objectId", "-6");  //日程的objectId
                intent.putExtra("dataId", parent.activity.dataId);
                intent.putExtra("officeIds", "");
                intent.putExtra("isScheduleAnswer", true);
                // The reply's description carries the author's user id, and its address the
                // display name, sent with a leading @.
                intent.putExtra("userId", reply.getDescription());
                intent.putExtra("userName", "@" + reply.getAddress());
                // Started on the detail activity with request code 1, so that activity receives
                // the answer screen's result.
                parent.activity.startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }
}
