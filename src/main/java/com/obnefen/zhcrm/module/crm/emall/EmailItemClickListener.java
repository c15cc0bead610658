/*
 * Opens EmailDetailActivity for a tapped row, passing that record's id as the emailId extra.
 */
package com.obnefen.zhcrm.module.crm.emall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class EmailItemClickListener implements AdapterView.OnItemClickListener {
    private final EmailListActivity activity;

    EmailItemClickListener(EmailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.getActivity(), EmailDetailActivity.class);
        // Header rows shift list positions: with one header, position 1 maps to items index 0.
        int realPos = position - activity.lv_record.getHeaderViewsCount();
        intent.putExtra("emailId", activity.items.get(realPos).optString("id"));
        activity.startActivity(intent);
    }
}
