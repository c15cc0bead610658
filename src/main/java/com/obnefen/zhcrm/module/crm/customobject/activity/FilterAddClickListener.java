/*
 * Opens SelectMenuActivity from the filter menu's "+添加筛选项" entry. It passes the current menu list
 * and the count of shown menus, and starts the screen with request code 200 so the choice comes
 * back to DataListActivity.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;

import com.obnefen.zhcrm.widget.filtrate.MutilMenuView;

class FilterAddClickListener implements MutilMenuView.OnAddFilterClickListener {
    final DataListRequestCallback callback;

    FilterAddClickListener(DataListRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAddFilterClick() {
        Intent openAdd = new Intent(callback.activity.getApplicationContext(), SelectMenuActivity.class);
        openAdd.putExtra("list", callback.activity.filterMenu.getMenuList());
        openAdd.putExtra("showCount", callback.activity.filterMenu.getMenuShowCount());
        callback.activity.startActivityForResult(openAdd, 200);
    }
}
