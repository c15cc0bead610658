package com.obnefen.zhcrm.module.work.main;

import android.view.View;

/**
 * The title's "发送": any click sends the comment.
 */
class AnswerClickListener2 implements View.OnClickListener {

    final AnswerActivity activity;

    AnswerClickListener2(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendComment();
    }

}
