/*
 * Clears the begin-date filter while filterMenu is visible. It sets beginDate in extraParams to
 * null, removes the tip item with the same label and passes that label to setSpecCancelTrue.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

class BeginDateClearListener implements View.OnClickListener {
    final DataListActivity activity;

    BeginDateClearListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.filterMenu.getVisibility() == View.VISIBLE) {
            this.activity.extraParams.put("beginDate", null);
            this.activity.filterMenu.removeTipItem("开始时间");
            this.activity.filterMenu.setSpecCancelTrue("开始时间");
        }
    }
}
