package com.obnefen.zhcrm.module.features.contact;

import android.widget.TextView;

import com.jiaying.gdjxt.R;

/**
 * Highlights the first visible group row and records group 0 as selected. Before the list is laid
 * out it has no row to highlight; the adapter then marks group 0 when it draws.
 */
class SelectFirstGroupRunnable implements Runnable {
    final SelectContactsActivity activity;

    SelectFirstGroupRunnable(SelectContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectedGroup = 0;
        if (activity.lv_addressGroup.getChildAt(0) == null) {
            return;
        }
        TextView tv_groupName_text = (TextView) activity.lv_addressGroup.getChildAt(0)
                .findViewById(R.id.tv_groupName);
        tv_groupName_text.setSelected(true);
    }
}
