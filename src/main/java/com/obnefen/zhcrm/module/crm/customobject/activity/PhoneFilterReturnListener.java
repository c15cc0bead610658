/*
 * When the menu's return action fires, sets mobile in extraParams to an empty string. No value is
 * captured, so nothing else is stored.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.widget.filtrate.MutilMenuView;

class PhoneFilterReturnListener implements MutilMenuView.ReturnClickListener {
    final DataListActivity activity;

    PhoneFilterReturnListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReturn() {
        this.activity.extraParams.put("mobile", "");
    }
}
