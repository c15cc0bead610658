/*
 * Applies a sort option picked from terms. It hides the sort menu, reloads the list and saves the
 * choice so termsIdPrefKey holds the latest termsId. position must be a valid index into terms.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obnefen.zhcrm.utils.preference.PrefStore;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    final DataListActivity activity;

    SortItemClickListener(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The option's id becomes termsId as a string, and its label is shown.
        LinkDataInfo recordBean = this.activity.terms.get(position);
        this.activity.termsId = recordBean.getId() + "";
        this.activity.order_by_new.setText(recordBean.getLabel());
        this.activity.hideSortMenu();
        // Only for objectId "5": the MyCustomerGroupId submenu is shown when termsId is "-1" and
        // hidden for every other option.
        if ("5".equals(this.activity.objectId)) {
            if ("-1".equals(this.activity.termsId)) {
                this.activity.filterMenu.setSubMenuVisibleByFiledName( "MyCustomerGroupId", true);
            } else {
                this.activity.filterMenu.setSubMenuVisibleByFiledName( "MyCustomerGroupId", false);
            }
        }
        this.activity.refreshData();
        // commit writes the preference synchronously on the calling thread, and it runs after
        // refreshData has been called.
        PrefStore.getPreferences()
                .edit()
                .putString(this.activity.termsIdPrefKey, this.activity.termsId)
                .commit();
    }
}
