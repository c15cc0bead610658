/*
 * When the filter popup's hide animation ends, clears the popup's tag and hides it; the start and
 * repeat callbacks do nothing.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.view.View;
import android.view.animation.Animation;

class PopupHideAnimationListener implements Animation.AnimationListener {
    final NoticeMsgListActivity activity;

    PopupHideAnimationListener(NoticeMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // PopupItemClickListener reads this tag to decide which filter a selection applies to, so
        // a hidden popup keeps no stale filter kind.
        this.activity.ll_popup.setTag(null);
        this.activity.ll_popup.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
