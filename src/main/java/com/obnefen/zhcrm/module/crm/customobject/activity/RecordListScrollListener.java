/*
 * Paging listener for the record list. Reaching the bottom loads the next page, and pulling down
 * the header reloads from the start.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

class RecordListScrollListener implements IListviewListener {
    final CustomerDetailActivity activity;

    RecordListScrollListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
                                        int visibleItemCount, int totalItemCount) {
        // The last visible row matching the item count means the end has been reached. A count of
        // exactly 2 does not trigger loading.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount != 2) {
            // Lists longer than 100 rows get fast scroll, which a header refresh turns off again.
            if (totalItemCount > 100) {
                activity.lv_record.setFastScrollEnabled(true);
            }
            activity.lv_record.setLoading(1);
            activity.loadRecords(false);
        }
    }

    @Override
    public void headViewUpdateContent() {
        // A refresh turns bottom loading back on if it is off.
        if (!activity.lv_record.isBottomRefresh()) {
            activity.lv_record.setBottomRefresh(true);
        }
        activity.lv_record.setFastScrollEnabled(false);
        activity.loadRecords(true);
    }
}
