package com.obnefen.zhcrm.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list of items: one page per item, built by newView and removed again when the
 * pager drops it.
 */
public abstract class JYAbstractViewPagerAdapter<T> extends PagerAdapter {
	protected List<T> items;

	public JYAbstractViewPagerAdapter(List<T> items) {
		this.items = items;
	}

	/** Builds the page of one position. */
	public abstract View newView(int position);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = newView(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
