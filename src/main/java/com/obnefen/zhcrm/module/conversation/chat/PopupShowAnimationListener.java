package com.obnefen.zhcrm.module.conversation.chat;

import android.view.animation.Animation;

class PopupShowAnimationListener implements Animation.AnimationListener {
    final NoticeMsgListActivity activity;

    PopupShowAnimationListener(NoticeMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // filterAnimationDone is false while the popup slides in, so outside taps cannot close it
        // mid-animation.
        this.activity.filterAnimationDone = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.filterAnimationDone = false;
    }
}
