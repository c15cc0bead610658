/*
 * Feeds the fragments list of MonDetailListActivity to a view pager, one page per fragment in list
 * order; the list is read on each call, so its current size sets the page count.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 列表视图翻页适配器
 */
class MonDetailPagerAdapter extends FragmentPagerAdapter {
    private final MonDetailListActivity activity;

    MonDetailPagerAdapter(MonDetailListActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override public int getCount() {
        return activity.fragments.size();
    }

    @Override public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }
}
