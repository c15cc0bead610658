/*
 * Handles the choice made in the "回复" dialog from WorkDetailCommentItemClickListener. Item 0 opens
 * AnswerActivity to answer the tapped reply's author, passing along the detail page's user ids,
 * office ids and workDetail.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.Intent;

import com.obnefen.zhcrm.bean.OrderInfo;

class WorkDetailReplyDialogListener implements
        android.content.DialogInterface.OnClickListener {

    final WorkDetailCommentItemClickListener owner;

    final OrderInfo reply;

    WorkDetailReplyDialogListener(
            WorkDetailCommentItemClickListener owner, OrderInfo reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                Intent intent = new Intent(owner.activity.getActivity(), AnswerActivity.class);
                intent.putExtra("userIds", owner.activity.userIds);
                intent.putExtra("officeIds", owner.activity.officeIds);
                intent.putExtra("workDetailBean", owner.activity.workDetail);
                intent.putExtra("userId", reply.getDescription());
                // The author's name gets an "@" prefix, so a name X becomes @X; the outcome
                // returns to the detail page under request code 1.
                intent.putExtra("userName", "@" + reply.getAddress());
                owner.activity.startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

}
