/*
 * When run, scrolls one row's scroll view to a stored horizontal offset with a vertical offset of
 * 0; ChartListAdapter posts it to align new rows with the others.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import com.obnefen.zhcrm.widget.scrollview.CHScrollView2;

class ScrollRunnable implements Runnable {

    final int scrollX;

    final CHScrollView2 view;
    final ChartListAdapter adapter;

    ScrollRunnable(ChartListAdapter chartListAdapter, CHScrollView2 chscrollView, int sx) {
        adapter = chartListAdapter;
        view = chscrollView;
        scrollX = sx;
    }

    public void run() {
        view.scrollTo(scrollX, 0);
    }
}
