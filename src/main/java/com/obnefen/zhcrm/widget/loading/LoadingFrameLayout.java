package com.obnefen.zhcrm.widget.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds a list (its children from the layout) and an empty hint: showEmpty hides the children and
 * shows the hint text, showContent shows the children again.
 */
public class LoadingFrameLayout extends FrameLayout {

	private TextView emptyView;

	public LoadingFrameLayout(Context context) {
		super(context);
	}

	public LoadingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showEmpty(String message) {
		if (emptyView == null) {
			emptyView = new TextView(getContext());
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setTextColor(Color.GRAY);
			addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		emptyView.setText(message);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(child == emptyView ? View.VISIBLE : View.GONE);
		}
	}

	public void showContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(child == emptyView ? View.GONE : View.VISIBLE);
		}
	}
}
