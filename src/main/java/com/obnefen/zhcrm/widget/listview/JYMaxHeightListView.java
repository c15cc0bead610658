package com.obnefen.zhcrm.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose height never grows past the value given by {@link #setListViewHeight(int)}.
 */
public class JYMaxHeightListView extends ListView {

	private int maxHeight = 0;

	public JYMaxHeightListView(Context context) {
		this(context, null);
	}

	public JYMaxHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Largest height in pixels; 0 means no limit. */
	public void setListViewHeight(int height) {
		this.maxHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxHeight > 0) {
			int mode = MeasureSpec.getMode(heightMeasureSpec);
			int size = MeasureSpec.getSize(heightMeasureSpec);
			if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
