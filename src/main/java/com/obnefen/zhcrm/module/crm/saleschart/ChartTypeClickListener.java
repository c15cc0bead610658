/*
 * Turns a click on one of the chart buttons of SaleChartListActivity into a chart type number and
 * opens the matching chart screen. The switch maps each known button id to a number as in the
 * legend below. Type 8 goes to PhoneQualityActivity, and every other mapped type goes to
 * SaleChartTestActivity. Both screens receive the number as the "currentType" extra.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.content.Intent;
import android.view.View;

import com.jiaying.gdjxt.R;

class ChartTypeClickListener implements View.OnClickListener {
    /**
     * Host activity, used both as the Context for the Intent and to start the chosen screen.
     */
    final SaleChartListActivity activity;

    ChartTypeClickListener(SaleChartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 0 销售目标与完成情况 1 rm情况概览 2销售漏斗 3最近商机 4销售统计 5pk排行榜 6电销统计 7接听时长分布 8接听质量 9概览
        int currentType = -1;
        // A view whose id has no case here leaves currentType at -1, and the final check then
        // starts nothing.
        switch (v.getId()) {
            case R.id.btn_sale_target:
                currentType = 0;
                break;

            case R.id.btn_rm_situation:
                currentType = 1;
                break;

            case R.id.btn_sale_funnel:
                currentType = 2;
                break;

            case R.id.btn_sale_latest_chance:
                currentType = 3;
                break;

            case R.id.btn_sale_statistics:
                currentType = 4;
                break;

            case R.id.btn_sale_pk:
                currentType = 5;
                break;

            case R.id.btn_sale_tele_statistic:
                currentType = 6;
                break;

            // The call-quality and take-time buttons map to 8 and 7, out of button order, as the
            // legend gives them.
            case R.id.btn_sale_call_quality:
                currentType = 8;
                break;

            case R.id.btn_sale_take_time:
                currentType = 7;
                break;

            case R.id.btn_sale_overView:
                currentType = 9;
                break;

        }

        // 接听质量跳转单独的界面
        if (currentType == 8) {
            Intent intent = new Intent(activity.getActivity(), PhoneQualityActivity.class);
            intent.putExtra("currentType", currentType);
            activity.startActivity(intent);
        } else if (currentType != -1) {
            Intent intent = new Intent(activity.getActivity(), SaleChartTestActivity.class);
            intent.putExtra("currentType", currentType);
            activity.startActivity(intent);
        }
    }
}
