package com.obnefen.zhcrm.utils.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

/**
 * Plays view animations from res/anim.
 */
public class AnimUtils {

	public static void animateIn(View view, int animRes) {
		view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animRes));
	}

	/**
	 * Plays animRes on view; when it ends, view and its container are shown when visibleAfter is
	 * set and hidden (GONE) otherwise.
	 */
	public static void animateOut(final View view, final LinearLayout container, int animRes, final boolean visibleAfter) {
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				int visibility = visibleAfter ? View.VISIBLE : View.GONE;
				view.setVisibility(visibility);
				container.setVisibility(visibility);
			}
		});
		view.startAnimation(animation);
	}
}
