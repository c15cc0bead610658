/*
 * Opens SelectContactsActivity from a SaleChartTestActivity chart, using the chart's currentType,
 * dataLevel and defaultCheckSet. The picked contacts come back through the chart activity's
 * onActivityResult under request code 0.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.content.Intent;
import android.view.View;

import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;

class SelectContactClickListener implements View.OnClickListener {
    final SaleChartTestActivity activity;

    SelectContactClickListener(SaleChartTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getActivity(), SelectContactsActivity.class);
        intent.putExtra("isShowAllNumber", false);
        intent.putExtra("showType", 106);
        intent.putExtra("isShowPosition", false);
        // 这些图表只能选择单人
        if (activity.currentType == 9 || activity.currentType == 0 || activity.currentType == 1 || activity.currentType == 3)
            intent.putExtra("maxChoiceCount", 1);
        // For every other chart type maxChoiceCount is not put at all, so the picker falls back to
        // its own default limit.
        intent.putExtra("dataLevel", activity.dataLevel);

        intent.putExtra("defaultCheckSet", activity.defaultCheckSet);
        intent.putExtra("isNeedChoiceSelf", true);
        activity.startActivityForResult(intent, 0);
    }
}
