/*
 * Clears the end-date filter while filterMenu is visible. It sets endDate in extraParams to null,
 * removes the tip item with the same label and passes that label to setSpecCancelTrue.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

class EndDateClearListener implements View.OnClickListener {
    final DataListActivity activity;

    EndDateClearListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.filterMenu.getVisibility() == View.VISIBLE) {
            this.activity.extraParams.put("endDate", null);
            this.activity.filterMenu.removeTipItem("结束时间");
            this.activity.filterMenu.setSpecCancelTrue("结束时间");
        }
    }
}
