/*
 * A ListView that registers itself as its own scroll listener and forwards each onScroll call,
 * with the positions unchanged, to the listener set by setScrollViewListener. Subclasses that
 * override onScroll must call super to keep this forwarding, as RecordListview does.
 */
package com.obnefen.zhcrm.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that listens to its own scrolling and passes each scroll on to a
 * {@link ScrollListViewListener}.
 */
public class JYListView extends ListView implements AbsListView.OnScrollListener {

	private ScrollListViewListener scrollViewListener;

	public JYListView(Context context) {
		this(context, null);
	}

	public JYListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ListView holds one scroll listener, so a later outside call to setOnScrollListener
		// replaces this view and forwarding stops.
		setOnScrollListener(this);
	}

	public void setScrollViewListener(ScrollListViewListener listener) {
		this.scrollViewListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollViewListener != null) {
			scrollViewListener.scollViewChange(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	public interface ScrollListViewListener {
		void scollViewChange(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}
}
