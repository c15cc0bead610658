/*
 * Shows the list of sales chart buttons and sends every click on them to one shared
 * ChartTypeClickListener. onCreate inflates the layout, titles the title fragment, then attaches
 * that listener to each of the ten button fields. The listener turns the clicked button's id into
 * a chart type number and starts the chart screen itself. This activity keeps no state beyond the
 * buttons, which are declared with an injection annotation and only read here.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectMultiViews;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

/**
 * 销售图表列表界面
 */
public class SaleChartListActivity extends JYActivity {

    /**
     * Each of the ten button fields carries the same annotation, in which the ids array and the
     * fields array pair up by position: the n-th id belongs to the n-th field name. All ten copies
     * are kept identical. This button leads to chart type 0 in SaleChartTestActivity.
     */
    @InjectMultiViews(ids = {R.id.btn_sale_target, R.id.btn_rm_situation, R.id.btn_sale_funnel, R.id.btn_sale_latest_chance,
            R.id.btn_sale_statistics, R.id.btn_sale_pk, R.id.btn_sale_tele_statistic, R.id.btn_sale_call_quality,
            R.id.btn_sale_take_time, R.id.btn_sale_overView}, fields = {"btn_sale_target", "btn_rm_situation", "btn_sale_funnel", "btn_sale_latest_chance",
            "btn_sale_statistics", "btn_sale_pk", "btn_sale_tele_statistic", "btn_sale_call_quality",
            "btn_sale_take_time", "btn_sale_overView"}, index = 1)
    private Button btn_sale_target;

    /**
     * Leads to chart type 1 in SaleChartTestActivity.
     */
    @InjectMultiViews(ids = {R.id.btn_sale_target, R.id.btn_rm_situation, R.id.btn_sale_funnel, R.id.btn_sale_latest_chance,
            R.id.btn_sale_statistics, R.id.btn_sale_pk, R.id.btn_sale_tele_statistic, R.id.btn_sale_call_quality,
            R.id.btn_sale_take_time, R.id.btn_sale_overView}, fields = {"btn_sale_target", "btn_rm_situation", "btn_sale_funnel", "btn_sale_latest_chance",
            "btn_sale_statistics", "btn_sale_pk", "btn_sale_tele_statistic", "btn_sale_call_quality",
            "btn_sale_take_time", "btn_sale_overView"}, index = 1)
    private Button btn_rm_situation;

    /**
     * Leads to chart type 2 in SaleChartTestActivity.
     */
    @InjectMultiViews(ids = {R.id.btn_sale_target, R.id.btn_rm_situation, R.id.btn_sale_funnel, R.id.btn_sale_latest_chance,
            R.id.btn_sale_statistics, R.id.btn_sale_pk, R.id.btn_sale_tele_statistic, R.id.btn_sale_call_quality,
            R.id.btn_sale_take_time, R.id.btn_sale_overView}, fields = {"btn_sale_target", "btn_rm_situation", "btn_sale_funnel", "btn_sale_latest_chance",
            "btn_sale_statistics", "btn_sale_pk", "btn_sale_tele_statistic", "btn_sale_call_quality",
            "btn_sale_take_time", "btn_sale_overView"}, index = 1)
    private Button btn_sale_funnel;

    /**
     * Leads to chart type 3 in SaleChartTestActivity, one of the types whose contact picker allows
     * a single person.
     */
    @InjectMultiViews(ids = {R.id.btn_sale_target, R.id.btn_rm_situation, R.id.btn_sale_funnel, R.id.btn_sale_latest_chance,
            R.id.btn_sale_statistics, R.id.btn_sale_pk, R.id.btn_sale_tele_statistic, R.id.btn_sale_call_quality,
            R.id.btn_sale_take_time, R.id.btn_sale_overView}, fields = {"btn_sale_target", "btn_rm_situation", "btn_sale_funnel", "btn_sale_latest_chance",
            "btn_sale_statistics", "btn_sale_pk", "btn_sale_tele_statistic", "btn_sale_call_quality",
            "btn_sale_take_time", "btn_sale_overView"}, index = 1)
    private Button btn_sale_latest_chance;

    /**
     * Leads to chart type 4 in SaleChartTestActivity.
     */
    @InjectMultiViews(ids = {R.id.btn_sale_target, R.id.btn_rm_situation, R.id.btn_sale_funnel, R.id.btn_sale_latest_chance,
            R.id.btn_sale_statistics, R.id.btn_sale_pk, R.id.btn_sale_tele_statistic, R.id.btn_sale_call_quality,
            R.id.btn_sale_take_time, R.id.btn_sale_overView}, fields = {"btn_sale_target", "btn_rm_situation", "btn_sale_funnel", "btn_sale_latest_chance",
            "btn_sale_statistics", "btn_sale_pk", "btn_sale_tele_statistic", "btn_sale_call_quality",
            "btn_sale_take_time", "btn_sale_overView"}, index = 1)
    private Button btn_sale_statistics;

    /**
     * Leads to chart type 5 in SaleChartTestActivity.
     */
    @InjectMultiViews(ids = {R.id.btn_sale_target, R.id.btn_rm_situation, R.id.btn_sale_funnel, R.id.btn_sale_latest_chance,
            R.id.btn_sale_statistics, R.id.btn_sale_pk, R.id.btn_sale_tele_statistic, R.id.btn_sale_call_quality,
            R.id.btn_sale_take_time, R.id.btn_sale_overView}, fields = {"btn_sale_target", "btn_rm_situation", "btn_sale_funnel", "btn_sale_latest_chance",
            "btn_sale_statistics", "btn_sale_pk", "btn_sale_tele_statistic", "btn_sale_call_quality",
            "btn_sale_take_time", "btn_sale_overView"}, index = 1)
    private Button btn_sale_pk;

    /**
     * Leads to chart type 6 in SaleChartTestActivity.
     */
    @InjectMultiViews(ids = {R.id.btn_sale_target, R.id.btn_rm_situation, R.id.btn_sale_funnel, R.id.btn_sale_latest_chance,
            R.id.btn_sale_statistics, R.id.btn_sale_pk, R.id.btn_sale_tele_statistic, R.id.btn_sale_call_quality,
            R.id.btn_sale_take_time, R.id.btn_sale_overView}, fields = {"btn_sale_target", "btn_rm_situation", "btn_sale_funnel", "btn_sale_latest_chance",
            "btn_sale_statistics", "btn_sale_pk", "btn_sale_tele_statistic", "btn_sale_call_quality",
            "btn_sale_take_time", "btn_sale_overView"}, index = 1)
    private Button btn_sale_tele_statistic;

    /**
     * The only button whose type, 8, opens PhoneQualityActivity instead of SaleChartTestActivity.
     */
    @InjectMultiViews(ids = {R.id.btn_sale_target, R.id.btn_rm_situation, R.id.btn_sale_funnel, R.id.btn_sale_latest_chance,
            R.id.btn_sale_statistics, R.id.btn_sale_pk, R.id.btn_sale_tele_statistic, R.id.btn_sale_call_quality,
            R.id.btn_sale_take_time, R.id.btn_sale_overView}, fields = {"btn_sale_target", "btn_rm_situation", "btn_sale_funnel", "btn_sale_latest_chance",
            "btn_sale_statistics", "btn_sale_pk", "btn_sale_tele_statistic", "btn_sale_call_quality",
            "btn_sale_take_time", "btn_sale_overView"}, index = 1)
    private Button btn_sale_call_quality;

    /**
     * Leads to type 7, not 8, although it follows the call-quality button in both annotation
     * arrays.
     */
    @InjectMultiViews(ids = {R.id.btn_sale_target, R.id.btn_rm_situation, R.id.btn_sale_funnel, R.id.btn_sale_latest_chance,
            R.id.btn_sale_statistics, R.id.btn_sale_pk, R.id.btn_sale_tele_statistic, R.id.btn_sale_call_quality,
            R.id.btn_sale_take_time, R.id.btn_sale_overView}, fields = {"btn_sale_target", "btn_rm_situation", "btn_sale_funnel", "btn_sale_latest_chance",
            "btn_sale_statistics", "btn_sale_pk", "btn_sale_tele_statistic", "btn_sale_call_quality",
            "btn_sale_take_time", "btn_sale_overView"}, index = 1)
    private Button btn_sale_take_time;

    /**
     * Leads to chart type 9, the last entry in both annotation arrays.
     */
    @InjectMultiViews(ids = {R.id.btn_sale_target, R.id.btn_rm_situation, R.id.btn_sale_funnel, R.id.btn_sale_latest_chance,
            R.id.btn_sale_statistics, R.id.btn_sale_pk, R.id.btn_sale_tele_statistic, R.id.btn_sale_call_quality,
            R.id.btn_sale_take_time, R.id.btn_sale_overView}, fields = {"btn_sale_target", "btn_rm_situation", "btn_sale_funnel", "btn_sale_latest_chance",
            "btn_sale_statistics", "btn_sale_pk", "btn_sale_tele_statistic", "btn_sale_call_quality",
            "btn_sale_take_time", "btn_sale_overView"}, index = 1)
    private Button btn_sale_overView;

    /**
     * item点击回调
     */
    View.OnClickListener itemClickListener = new ChartTypeClickListener(this);

    /**
     * No saved state is read, so the screen is built the same way each time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the title lookup and before setButtonListeners. Both depend
        // on views that exist only after it is inflated.
        setContentView(R.layout.v5_customer_chart_list);
        // The layout must host a TitleFragment_Login at R.id.title_fragment; otherwise the cast or
        // the setTitle call below fails.
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("销售图表");

        // Every button field must be set by now. setButtonListeners calls each one without a null
        // check.
        setButtonListeners();
    }

    /**
     * Attaches the one listener instance to all ten buttons, so the listener tells them apart only
     * by view id. A button left out here gets no listener from this activity, even if
     * ChartTypeClickListener has a case for it.
     */
    private void setButtonListeners() {
        btn_sale_target.setOnClickListener(itemClickListener);
        btn_rm_situation.setOnClickListener(itemClickListener);
        btn_sale_funnel.setOnClickListener(itemClickListener);
        btn_sale_latest_chance.setOnClickListener(itemClickListener);
        btn_sale_statistics.setOnClickListener(itemClickListener);
        btn_sale_pk.setOnClickListener(itemClickListener);
        btn_sale_tele_statistic.setOnClickListener(itemClickListener);
        btn_sale_call_quality.setOnClickListener(itemClickListener);
        btn_sale_take_time.setOnClickListener(itemClickListener);
        btn_sale_overView.setOnClickListener(itemClickListener);
    }
}
