/*
 * Caches the views of one chart row. ChartListAdapter.getView fills it once when the row is
 * inflated and reads it back from the row's tag on reuse; cells follows the order of the adapter's
 * keys.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnefen.zhcrm.widget.scrollview.CHScrollView2;

class ViewHolder {
    final ChartListAdapter adapter;
    TextView title;
    TextView[] cells;
    LinearLayout container;
    CHScrollView2 scrollView;
    View divider;

    ViewHolder(ChartListAdapter chartListAdapter) {
        super();

        adapter = chartListAdapter;
    }

}
