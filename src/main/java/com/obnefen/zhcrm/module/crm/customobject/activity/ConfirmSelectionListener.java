/*
 * Gathers every selected entry from the items of ListMoreActivity, in list order, and returns them
 * as the result before closing the screen.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * 确认选择按钮
 */
class ConfirmSelectionListener implements View.OnClickListener {
    private final ListMoreActivity activity;

    ConfirmSelectionListener(ListMoreActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        ArrayList<FieldEntry> datas = new ArrayList<>();
        for (int i = 0; i < activity.items.size(); i++) {
            FieldEntry entry = activity.items.get(i);
            if (entry.selected) datas.add(entry);
        }
        Intent intent = new Intent();
        // The list goes under the key "indexs"; if nothing is selected, an empty list is still
        // returned with RESULT_OK.
        intent.putExtra("indexs", datas);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
