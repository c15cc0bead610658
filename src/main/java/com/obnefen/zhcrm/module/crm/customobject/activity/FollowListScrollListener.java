/*
 * Pages the follow-up list through requestData: reaching the last visible item requests more with
 * refresh false, and a head pull requests with refresh true.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

/**
 * Scroll listener for the follow-up list.
 */
class FollowListScrollListener implements IListviewListener {
    final FollowListActivity activity;

    FollowListScrollListener(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Bottom loading needs the last item visible and a count other than 2; above 100 items
        // fast scroll is enabled, and a head pull turns it off again.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 2) {
            if (totalItemCount > 100) {
                activity.lv_record.setFastScrollEnabled(true);
            }
            activity.lv_record.setLoading(1);
            activity.requestData(false);
        }
    }

    @Override
    public void headViewUpdateContent() {
        if (!activity.lv_record.isBottomRefresh()) {
            activity.lv_record.setBottomRefresh(true);
        }
        activity.lv_record.setFastScrollEnabled(false);
        activity.requestData(true);
    }
}
