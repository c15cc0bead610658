/*
 * Routes clicks on the chart screen's shortcut entries to the matching open method on the
 * activity. Every click creates a DataListActivity intent and an empty parameter map, which are
 * handed to the methods that take them; the follow-count and fl_jygk entries get neither. Ids not
 * listed do nothing.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;

import java.util.HashMap;

class MenuClickListener implements View.OnClickListener {
    final SaleChartTestActivity activity;

    MenuClickListener(SaleChartTestActivity saleChartTestActivity) {
        activity = saleChartTestActivity;
    }

    public void onClick(View view) {
        // Built before the id is checked, so ids whose method takes no intent never use it.
        Intent intent = new Intent(activity, DataListActivity.class);
        HashMap<String, String> params = new HashMap<String, String>();
        switch (view.getId()) {
            case R.id.ll_add_custom:
                activity.addCustomList(intent, params);
                break;
            case R.id.ll_line_to_custom:
                activity.openLineToCustom(intent, params);
                break;
            case R.id.ll_add_chance:
                activity.openAddChance(intent, params);
                break;
            case R.id.ll_already_count:
                activity.openAlreadyCount(intent, params);
                break;
            case R.id.ll_follow_count:
                activity.openFollowCount();
                break;
            case R.id.ll_work_check:
                activity.openWorkCheck(intent, params);
                break;
            case R.id.fl_jygk:
                activity.openJygk();
                break;
        }
    }
}
