/*
 * When the menu's return action fires, copies the subTitle of the SpecialFiltrate given at
 * construction into keyWord in extraParams. subTitle is read at return time, so later changes to
 * it are picked up.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import com.obnefen.zhcrm.widget.filtrate.MutilMenuView;

class SpecialFilterReturnListener implements MutilMenuView.ReturnClickListener {
    final DataListActivity activity;
    final MutilMenuView.SpecialFiltrate filtrate;

    SpecialFilterReturnListener(final DataListActivity activity, MutilMenuView.SpecialFiltrate sFiltrate){
        this.activity = activity;
        this.filtrate = sFiltrate;
    }

    @Override
    public void onReturn() {
        this.activity.extraParams.put("keyWord", filtrate.subTitle);
    }
}
