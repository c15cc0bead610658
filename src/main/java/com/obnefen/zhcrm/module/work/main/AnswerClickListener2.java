package com.obnefen.zhcrm.module.work.main;

import android.view.View;

/**
 * Any click on the bound view runs activity.initInjections.
 */
class AnswerClickListener2 implements View.OnClickListener {

    final AnswerActivity activity;

    AnswerClickListener2(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.initInjections();
    }

}
