/*
 * Clears the phone filter while filterMenu is visible. Unlike the date and keyword clears, it
 * resets mobile to an empty string rather than null.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

class PhoneFilterClearListener implements View.OnClickListener {
    final DataListActivity activity;

    PhoneFilterClearListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.filterMenu.getVisibility() == View.VISIBLE) {
            this.activity.extraParams.put("mobile", "");
            this.activity.filterMenu.removeTipItem("联系电话");
            this.activity.filterMenu.setSpecCancelTrue("联系电话");
        }
    }
}
