/*
 * Forwards any click on its view to the activity's reload method and keeps no state of its own.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final SaleChartTestActivity activity;

    ReloadClickListener2(SaleChartTestActivity saleChartTestActivity) {
        activity = saleChartTestActivity;
    }

    public void onClick(View view) {
        activity.reload();
    }
}
