/*
 * Builds equal-width TextView tabs from an array of titles. A click runs the tab's TabClick, which
 * stores its index as current, recolours every tab through markCurrent and then calls the
 * listener. Each call to setTitles replaces the old tabs and resets the current tab to 0.
 */
package com.obnefen.zhcrm.widget.tabview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs. A click marks the tab as current and reports its position and title.
 */
public class TitleTabView extends LinearLayout {

	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#2e8ae6");

	private OnTabClickListener onTabClickListener;
	private int currentTab = 0;

	public TitleTabView(Context context) {
		this(context, null);
	}

	public TitleTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Builds one tab per title; the first tab starts as current.
	 */
	public void setTitles(String[] titles) {
		removeAllViews();
		currentTab = 0;
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			int pad = (int) (8 * getResources().getDisplayMetrics().density);
			tab.setPadding(0, pad, 0, pad);
			tab.setOnClickListener(new TabClick(i, titles[i]));
			// A width of 0 with weight 1 gives every tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		markCurrent();
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.onTabClickListener = listener;
	}

	private void markCurrent() {
		for (int i = 0; i < getChildCount(); i++) {
			// The cast holds only because setTitles adds nothing but TextViews as children.
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == currentTab);
			tab.setTextColor(i == currentTab ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	private class TabClick implements OnClickListener {
		private final int position;
		/**
		 * The title is captured when the tab is built, so the reported title is the one passed to
		 * setTitles.
		 */
		private final String title;

		TabClick(int position, String title) {
			this.position = position;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			// Clicking the tab that is already current still recolours the tabs and reports the
			// click again.
			currentTab = position;
			markCurrent();
			if (onTabClickListener != null) {
				onTabClickListener.onTabClick(position, title);
			}
		}
	}

	public interface OnTabClickListener {
		void onTabClick(int position, String title);
	}
}
