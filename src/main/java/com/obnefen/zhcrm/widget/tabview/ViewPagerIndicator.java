/*
 * Lays out equal-width title tabs and draws a bar under them. setViewPager installs a page
 * listener that keeps scrollPosition and scrollOffset in step with the pager for the bar and
 * recolours the tabs when a page is selected; a tab click calls setCurrentItem. Titles must be set
 * before setViewPager, since highlight only colours tabs that already exist.
 */
package com.obnefen.zhcrm.widget.tabview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab titles above a ViewPager with a line under the current page. A tab click turns the pager;
 * turning the pager moves the line and the highlight.
 */
public class ViewPagerIndicator extends LinearLayout {

	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#2e8ae6");

	private final Paint linePaint = new Paint();
	private final int lineHeight;
	private ViewPager viewPager;
	private int scrollPosition = 0;
	private float scrollOffset = 0f;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		linePaint.setColor(COLOR_SELECTED);
		lineHeight = (int) (3 * getResources().getDisplayMetrics().density);
	}

	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(COLOR_NORMAL);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewPager != null) {
						viewPager.setCurrentItem(index);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	/** Ties the tabs to the pager and opens the page at position. */
	public void setViewPager(ViewPager pager, int position) {
		this.viewPager = pager;
		// setOnPageChangeListener keeps one listener, so it replaces any listener the pager
		// already had.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float offset, int offsetPixels) {
				scrollPosition = pos;
				// offset is the fraction, from 0 to 1, of the way from page pos to the next page;
				// dispatchDraw uses it to slide the bar.
				scrollOffset = offset;
				invalidate();
			}

			@Override
			public void onPageSelected(int pos) {
				highlight(pos);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		pager.setCurrentItem(position);
		// Places the bar directly, so it is right before the pager reports any scrolling.
		scrollPosition = position;
		scrollOffset = 0f;
		highlight(position);
	}

	private void highlight(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The bar is drawn after the children so it lies on top of them along the bottom edge.
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		float tabWidth = (float) getWidth() / getChildCount();
		// Example: a width of 600 with 3 tabs gives tabWidth 200; at page 1, halfway to page 2,
		// the bar spans x 300 to 500.
		float left = (scrollPosition + scrollOffset) * tabWidth;
		canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
	}
}
