/*
 * Resets the data list's filters: it clears extraParams and resets the filter menu. Only when the
 * filter menu is hidden does it also clear filterJson, switch bottom loading back on, update the
 * menu's temp and spec lists, and reload with refresh true.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;

class ResetMenuClickListener implements View.OnClickListener {
    final DataListActivity activity;

    ResetMenuClickListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.extraParams != null) {
            activity.extraParams.clear();
        }
        activity.filterMenu.resetMenu();
        // While the filter menu is visible, the reset ends after resetMenu, and the reload below
        // does not run.
        if (activity.filterMenu.getVisibility() != View.VISIBLE) {
            activity.filterJson = null;
            if (!activity.lv_record.isBottomRefresh()) {
                activity.lv_record.setBottomRefresh(true);
            }
            activity.lv_record.setFastScrollEnabled(false);
            activity.filterMenu.setTempMenuList();

            activity.filterMenu.refreshSpecList();

            // 刷新一次
            activity.loadData(true);
        }

    }
}
