/*
 * Supplies a fixed list of prebuilt views to the tips ViewPager. A view is added to the pager when
 * its page is instantiated and removed when it is destroyed, and the view itself serves as the
 * page key.
 */
package com.obnefen.zhcrm.module.features.cardscanner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class TipsPagerAdapter extends PagerAdapter {

    private ArrayList<View> pages;
    private int count;
    final CustomerCameraTipsActivity activity;

    public TipsPagerAdapter(CustomerCameraTipsActivity activity, ArrayList pages) {
        super();
        this.activity = activity;
        this.pages = pages;
        // A null list is treated as empty, giving a count of 0.
        count = pages == null ? 0 : pages.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (count > 0) {
            ((ViewPager) container).removeView(pages.get(position % count));
        }
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate every page after
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Any exception from adding the view is ignored, and the page is still returned.
        try {
            ((ViewPager) container).addView(pages.get(position % count), 0);
        } catch (Exception e) {
        }

        return count > 0 ? pages.get(position % count) : pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
