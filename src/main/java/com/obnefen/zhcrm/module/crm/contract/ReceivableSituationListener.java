/*
 * Connects the list's scroll and pull callbacks to the activity's loader. Reaching the bottom
 * calls loadData(false), and pulling the header calls loadData(true).
 */
package com.obnefen.zhcrm.module.crm.contract;

import android.widget.AbsListView;

import com.obnefen.zhcrm.widget.listview.IListviewListener;

class ReceivableSituationListener implements IListviewListener {
    final ReceivableSituationActivity activity;
    ReceivableSituationListener(ReceivableSituationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount) {// 当滚动条到底时
            // 网络请求处理
            if (totalItemCount != 2) {
                // Fast scrolling is turned on only once the list holds more than 100 items, and
                // every header refresh turns it off again.
                if (totalItemCount > 100) {
                    activity.lv_record.setFastScrollEnabled(true);
                }
                activity.lv_record.setLoading(1);
                activity.loadData(false);
            }
        }
    }

    @Override
    public void headViewUpdateContent() {
        // 设置刷新
        if (!activity.lv_record.isBottomRefresh()) {
            activity.lv_record.setBottomRefresh(true);
        }
        activity.lv_record.setFastScrollEnabled(false);
        activity.loadData(true);
    }
}
