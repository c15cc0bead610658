/*
 * Dialog button handler for the answer page that calls the activity's submitReply(3) whichever
 * button is pressed.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.DialogInterface;

class AnswerDiscardListener implements android.content.DialogInterface.OnClickListener {

    final AnswerActivity activity;

    AnswerDiscardListener(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitReply(3);
    }

}
