/*
 * Connects the list view's pull-down and scroll-to-bottom events to the fragment's loading. A
 * pull-down reloads from page 1, and reaching the last item loads the next page.
 */
package com.obnefen.zhcrm.module.crm.tabfragment;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

class MonTabListListener implements IListviewListener {
    final MonTabFragment fragment;

    MonTabListListener(MonTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
                                        int visibleItemCount, int totalItemCount) {
        // More is loaded only when the last item is visible and the total item count is not
        // exactly 2. Past 100 items fast scroll is enabled, and a refresh turns it off again.
        if ((visibleItemCount + firstVisibleItem) == totalItemCount && totalItemCount != 2) {
            if (totalItemCount > 100) {
                fragment.listView.setFastScrollEnabled(true);
            }
            fragment.listView.setLoading(1);
            fragment.loadData(false);
        }
    }

    @Override
    public void headViewUpdateContent() {
        if (!fragment.listView.isBottomRefresh()) {
            fragment.listView.setBottomRefresh(true);
        }
        fragment.listView.setFastScrollEnabled(false);
        fragment.loadData(true);
    }
}
