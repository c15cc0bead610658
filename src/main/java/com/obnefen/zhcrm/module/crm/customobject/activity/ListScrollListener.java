/*
 * Paging hooks for TransactListActivity's list: reaching the bottom loads the next page, and
 * pulling the header reloads from the start.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

class ListScrollListener implements IListviewListener {
    final TransactListActivity activity;

    ListScrollListener(TransactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int
            visibleItemCount, int totalItemCount) {
        // Loading fires only when the last item is visible, and nothing loads when the total count
        // is exactly 2.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (totalItemCount != 2) {
                // Fast scrolling turns on once more than 100 rows are present, and is turned off
                // again on a header refresh.
                if (totalItemCount > 100) {
                    activity.listView.setFastScrollEnabled(true); // 快速拖动
                }
                activity.listView.setLoading(1);
                activity.loadData(false);
            }
        }
    }

    @Override
    public void headViewUpdateContent() {
        if (!activity.listView.isBottomRefresh()) {
            activity.listView.setBottomRefresh(true);
        }
        activity.listView.setFastScrollEnabled(false); // 快速拖动
        activity.loadData(true);
    }
}
