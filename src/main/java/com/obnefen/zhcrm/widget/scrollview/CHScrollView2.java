package com.obnefen.zhcrm.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontally scrolling part of a table row (common_item_hlistview).
 */
public class CHScrollView2 extends HorizontalScrollView {

	public CHScrollView2(Context context) {
		this(context, null);
	}

	public CHScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
