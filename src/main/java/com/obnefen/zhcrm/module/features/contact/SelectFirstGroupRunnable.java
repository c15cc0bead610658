package com.obnefen.zhcrm.module.features.contact;

import android.widget.TextView;

import com.jiaying.gdjxt.R;

/**
 * Highlights the first visible group row and records group 0 as selected. The list must already be
 * laid out, or getChildAt(0) returns null.
 */
class SelectFirstGroupRunnable implements Runnable {
    final SelectContactsActivity activity;

    SelectFirstGroupRunnable(SelectContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView tv_groupName_text = (TextView) activity.lv_addressGroup.getChildAt(0)
                .findViewById(R.id.tv_groupName);
        tv_groupName_text.setSelected(true);
        activity.selectedGroup = 0;
    }
}
