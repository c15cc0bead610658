/*
 * Drives paging of the detail page's record list: scrolling to the bottom loads further replies,
 * and a pull-down refresh reloads them with refresh true.
 */
package com.obnefen.zhcrm.module.work.main;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

class WorkDetailListScrollListener implements IListviewListener {

    final WorkDetailActivity activity;

    WorkDetailListScrollListener(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires only while the last item is visible. A total of exactly 2 rows never loads more,
        // and fast scrolling is switched on once there are more than 100 rows.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (totalItemCount != 2) {
                if (totalItemCount > 100) {
                    activity.lv_record.setFastScrollEnabled(true);
                }
                activity.lv_record.setLoading(1);
                activity.adapter.loadReplies(false, activity.objectId, activity.dataId);
            }
        }
    }

    @Override
    public void headViewUpdateContent() {
        if (!activity.lv_record.isBottomRefresh()) {
            // Turns back on the bottom loading that WorkDetailHandler switches off after the last
            // page.
            activity.lv_record.setBottomRefresh(true);
        }
        activity.lv_record.setFastScrollEnabled(false);
        activity.adapter.loadReplies(true, activity.objectId, activity.dataId);
    }

}
