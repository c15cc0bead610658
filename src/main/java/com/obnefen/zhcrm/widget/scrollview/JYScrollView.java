/*
 * A ScrollView that, after the base class has handled a scroll change, passes the new and old
 * horizontal and vertical offsets to the listener set by setOnSrollListener; with no listener set,
 * nothing is reported.
 */
package com.obnefen.zhcrm.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every change of its scroll position.
 */
public class JYScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public JYScrollView(Context context) {
		this(context, null);
	}

	public JYScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onSrollListener(l, t, oldl, oldt);
		}
	}

	public interface OnScrollListener {
		void onSrollListener(int l, int t, int oldl, int oldt);
	}
}
