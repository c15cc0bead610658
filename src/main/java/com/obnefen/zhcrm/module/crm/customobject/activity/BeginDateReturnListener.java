/*
 * When the menu's return action fires, stores the string form of the value captured at
 * construction under beginDate in extraParams. That value must be non-null, because toString is
 * called on it.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.widget.filtrate.MutilMenuView;

class BeginDateReturnListener implements MutilMenuView.ReturnClickListener {
    final DataListActivity activity;
    final Object value;

    BeginDateReturnListener(DataListActivity activity, Object value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onReturn() {
        this.activity.extraParams.put("beginDate", value.toString());
    }
}
