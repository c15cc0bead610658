/*
 * Routes clicks from the back and search views of SearchAddressActivity. Back closes the screen;
 * search scrolls the result list to the top and runs a keyword search on the text in et_search.
 * Other view ids are ignored.
 */
package com.obnefen.zhcrm.module.crm.location;

import android.view.View;

import com.jiaying.gdjxt.R;

class SearchAddressClickListener implements View.OnClickListener {
    final SearchAddressActivity activity;

    SearchAddressClickListener(SearchAddressActivity activity1) {
        this.activity = activity1;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.tv_search:
                activity.lv_addr_list.setSelection(0);
                String keyword = activity.et_search.getText().toString();
                activity.searchKeyword(keyword);
                break;

            default:
                break;
        }
    }
}
