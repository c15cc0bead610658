/*
 * Routes clicks on the date and range settings views to list dialogs. The picks are then handled
 * by YearSelectListener and RangeSelectListener, which reach the activity through this listener's
 * field.
 */
package com.obnefen.zhcrm.module.crm.salestarget;

import android.text.TextUtils;
import android.view.View;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.CommonUtils;

/**
 * 点击指标设置 /时间设置
 * @ClassName SettingsClickListener
 */
class SettingsClickListener implements View.OnClickListener {
    final TargetDetailActivity activity;

    SettingsClickListener(TargetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setDate:
                // With no current year, no dialog opens. Otherwise a current year of N offers
                // exactly N and N+1.
                if (!TextUtils.isEmpty(activity.currentYear)) {
                    int curYear = Integer.parseInt(activity.currentYear);
                    String[] years = {curYear + "", (curYear + 1) + ""};
                    CommonUtils.createListDialog(activity, "选择年份", years, new YearSelectListener(this, years)).show();
                }
                break;

            case R.id.tv_setRange:
                // The dialog lists the same comma-split names that RangeSelectListener later
                // indexes with the pick.
                CommonUtils.createListDialog(activity, "选择范围", activity.rangeInfo.getRangeNames().split(","), new RangeSelectListener(this)).show();

                break;
            default:
                break;
        }
    }
}
