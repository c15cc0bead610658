/*
 * Click handler that starts speech input through the owning AnswerActivity's editHelper, whichever
 * view was tapped.
 */
package com.obnefen.zhcrm.module.work.main;

import android.view.View;

class AnswerClickListener implements View.OnClickListener {
    final AnswerActivity answerActivity;

    AnswerClickListener(AnswerActivity answerActivity) {
        this.answerActivity = answerActivity;
    }

    @Override
    public void onClick(View view) {
        answerActivity.editHelper.startSpeech();
    }
}
