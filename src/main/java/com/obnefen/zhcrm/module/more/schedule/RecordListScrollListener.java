/*
 * Drives paging of the schedule reply list. Reaching the bottom marks the list as loading and
 * fetches the next page. A pull-down re-enables bottom loading, turns fast scroll off and reloads
 * with the refresh flag set.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

/**
 * 日程回复列表滚动事件
 */
class RecordListScrollListener implements IListviewListener {
    final ScheduleDetailActivity activity;

    RecordListScrollListener(ScheduleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
                                        int visibleItemCount, int totalItemCount) {
        // Loads only when the last row is visible; a total of exactly 2 rows never triggers a
        // load.
        if ((firstVisibleItem + visibleItemCount == totalItemCount)
                && (totalItemCount != 2)) {
            // Fast scroll turns on only once more than 100 rows are present.
            if (totalItemCount > 100) {
                activity.lv_record.setFastScrollEnabled(true);
            }

            activity.lv_record.setLoading(1);
            activity.loadReplies(false);
        }
    }

    @Override
    public void headViewUpdateContent() {
        if (!activity.lv_record.isBottomRefresh()) {
            activity.lv_record.setBottomRefresh(true);
        }

        activity.lv_record.setFastScrollEnabled(false);
        activity.loadReplies(true);
    }
}
