/*
 * Pages a fixed array of views as if endless: getCount is Integer.MAX_VALUE and each position maps
 * to views[position % length]. instantiateItem reattaches that same view and hands it the touch
 * listener, while destroyItem leaves views in place. Every element is cast to CalendarView, so
 * only CalendarView arrays work. No pager state is saved.
 */
package com.obnefen.zhcrm.module.work.track.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {
    private V[] views;
    private TouchStatusListener listener;
    public CustomViewPagerAdapter(V[] views, TouchStatusListener listener) {
        this.views = views;
       this.listener=listener;
    }

    public V[] getViews() {
        return views;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Once the pager holds every view, this one is removed first, because a view that already
        // has a parent can't be added again. It is then inserted at index 0. Example: with 3
        // views, position 500 uses views[2].
        if (((ViewPager) container).getChildCount()==views.length) {
            ((ViewPager) container).removeView(views[position% views.length]);
        }
        ((CalendarView)views[position% views.length]).setmOnTouchStatusListener(listener);
        ((ViewPager) container).addView(views[position% views.length],0);

        return views[position% views.length];

    }

    @Override
    public void finishUpdate(View container) {
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the page object.
        return view == object;
    }
    @Override
    public int getCount() {
        // A huge count lets the user keep swiping either way, with modulo reusing the views.
        return Integer.MAX_VALUE;
    }
    /**
     * Views are never removed here; instantiateItem handles reuse.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
