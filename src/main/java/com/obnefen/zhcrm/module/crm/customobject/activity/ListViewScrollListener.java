/*
 * Connects the list view's scroll and pull events to DataListActivity.loadData. Reaching the last
 * row loads more with refresh false, and pulling the header reloads with refresh true.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

class ListViewScrollListener implements IListviewListener {
    final DataListActivity activity;

    ListViewScrollListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
                                        int visibleItemCount, int totalItemCount) {
        // Loading starts only when the last row is visible. A total of exactly 2 items never loads
        // here.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (totalItemCount != 2) {

                // Fast scroll turns on once the list has more than 100 items. A header pull turns
                // it off again.
                if (totalItemCount > 100) {
                    activity.lv_record.setFastScrollEnabled(true);
                }

                activity.lv_record.setLoading(1);// 加载中
                activity.loadData(false);
            }
        }
    }

    @Override
    public void headViewUpdateContent() {
        // 下拉数据
        if (!activity.lv_record.isBottomRefresh()) {
            // Bottom loading is switched back on before the reload.
            activity.lv_record.setBottomRefresh(true);
        }
        activity.lv_record.setFastScrollEnabled(false);
        activity.loadData(true);
    }
}
