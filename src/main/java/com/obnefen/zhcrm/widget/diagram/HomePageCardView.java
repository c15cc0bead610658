/*
 * Android card widget that turns server JSON responses into chart inputs (bar, curve, funnel,
 * doughnut and sales-overview panels) and hands them to drawing methods it inherits from
 * DiagramView. Each public set method follows the same path: it checks for null or empty input,
 * pulls parallel arrays of values and labels out of the JSON, picks colours from resources, and
 * calls one inherited init method. On a first load (isUpdate false) several methods also fill the
 * tab row through setTitleTabViewValue with the caller's listener. Errors are caught inside each
 * method, and many of them fall back to a placeholder image or to all-zero figures. The only state
 * the class adds is one number formatter and one stored position.
 */
package com.obnefen.zhcrm.widget.diagram;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.utils.chart.ChanceStat;
import com.obnefen.zhcrm.utils.chart.ChartData;
import com.obnefen.zhcrm.utils.chart.ChartDataParser;
import com.obnefen.zhcrm.widget.tabview.TitleTabView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.achartengine.chart.BarChart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a shared formatter and a position field. The chart container ll_chart, screenWidth and the
 * tab row all come from the parent view.
 */
public class HomePageCardView extends DiagramView {

    /**
     * Groups thousands with commas and keeps at most two fraction digits, so 1234567.891 becomes
     * "1,234,567.89" and 5.0 becomes "5". Used for funnel amounts and the detail overview figures.
     */
    private DecimalFormat normal_dec = new DecimalFormat("#,###,###.##");


    public HomePageCardView(Context context, int type) {
        super(context, type);
    }

    /**
     * Sets the top text with its orbit colour and the bottom text with no click listener. The
     * six-argument constructor below differs only in passing a listener for the bottom text.
     */
    public HomePageCardView(Context context, int orbitColor, String textContent,
                            String bottomTextContent, int type) {
        super(context, type);


        setTopTextContent(textContent, orbitColor);
        setBottomTextContent(bottomTextContent, null);

    }

    public HomePageCardView(Context context, int orbitColor, String textContent,
                            String bottomTextContent,
                            OnClickListener bottomTextClickListener, int type) {
        super(context, type);

        setTopTextContent(textContent, orbitColor);
        setBottomTextContent(bottomTextContent, bottomTextClickListener);

    }


    public HomePageCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public HomePageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fixed fourteen-argument bridge so setsaleOverViewDiagram can pass its thirteen parsed
     * strings plus the fragment type in a single call. They reach initSaleOverView in exactly this
     * positional order.
     */
    private void initsaleOverViwewChartForInfo(String alreadyMoney, String targetMoney, String chanceMoney, String forecastRatio, String trueRatio,
                                               String addCustom, String clueToCustom, String addChance, String alreadyCount, String followCount,
                                               String workCheckCount, String noBackMoney, String contractMoney, int type) {
        initSaleOverView(alreadyMoney, targetMoney, chanceMoney, forecastRatio, trueRatio, addCustom,
                clueToCustom, addChance, alreadyCount, followCount, workCheckCount, noBackMoney,
                contractMoney, type);
    }

    /**
     * 将JSON数组导入到匹配的key数组和value数组里
     */
    public void getKeyValueArray(JSONArray jsonArray, int[] keyArrays, String[] valueArrays) throws JSONException {
        // Copies entry i's integer "key" into keyArrays[i] and its "value" into valueArrays[i].
        // Both arrays must be at least as long as the JSON array, or an
        // ArrayIndexOutOfBoundsException stops the copy partway. Slots beyond the JSON length are
        // left untouched, and a missing or non-integer "key" throws JSONException to the caller.
        int arraySize = jsonArray.length();
        JSONObject jsonObject;
        for (int i = 0; i < arraySize; i++) {
            jsonObject = jsonArray.getJSONObject(i);
            keyArrays[i] = jsonObject.getInt("key");
            valueArrays[i] = jsonObject.getString("value");
        }
    }

    /*填充折线*/
    public void initCurveChartForInfo(String curveUnit, List<double[]> dataSets, String[] titles, int[] colors, String[] xLabels) {
        initBrokenLine(curveUnit, dataSets, titles, colors, xLabels);
    }

    /*填充环形图*/
    public void initDougnutChartForInfo(float[] dataValues, String[] colorNames, String[] title, int[] colorIds) {
        initDougnutView(dataValues, colorNames, title, colorIds);
    }

    /*填充漏斗图*/
    public void initFunnelChartForInfo(String[] colorNames, String[] dataValues, String topLabel, String marginLabel, String bottomLabel) {
        initFunnelView(colorNames, dataValues, topLabel, marginLabel, bottomLabel);
    }

    /*销售总揽*/
    public void initsaleOverViwewChartForInfo(String successMoney, String successPcent, String minusSuccessMoney,
                                              String purchaseMoney, String purchasePcent, String salesMoney) {
        initSaleOverView(successMoney, successPcent, minusSuccessMoney, purchaseMoney,
                purchasePcent, salesMoney);
    }

    /*查询详情 销售总揽*/
    public void initsaleOverViwewChartForInfo_detail(String targetMoney, String contractMoney, String completePercent,
                                                     String chanceMoney, String backMoney, String addCustom,
                                                     String addChance, String callCount, String followCount,
                                                     String winCount, String failCount) {
        // Passes the eleven detail figures straight through in the same order.
        // setsaleOverViewDetailDiagram fills them, preformatting every one except the percentage.
        initsaleOverViewForDetail(targetMoney, contractMoney, completePercent, chanceMoney, backMoney,
                addCustom, addChance, callCount, followCount, winCount, failCount);
    }

    /*查询详情 销售总揽 */
    public void initsaleOverViwewChartForInfo_detail_update(String alreadyMoney, String noBackMoney,
                                                            String contractMoney, String clueToCustom,
                                                            String alreadyCount, String workCheckCount,
                                                            String followCount, String addCustom, String addChance,
                                                            OnClickListener bottomTextClickListener) {
        // Forwards the nine figures and the click listener unchanged to
        // initsaleOverViewForDetail_update.
        initsaleOverViewForDetail_update(alreadyMoney, noBackMoney, contractMoney, clueToCustom,
                alreadyCount, workCheckCount, followCount, addCustom, addChance,
                bottomTextClickListener);
    }

    /**
     * Position value held for callers through the getter and setter. No method here reads it.
     */
    private int mPostion = 0;

    public int getmPostion() {
        return mPostion;
    }

    public void setmPostion(int mPostion) {
        this.mPostion = mPostion;
    }

    /**
     * 设置前几天的通话录音统计
     *
     * @param jo
     */
    public void setCallRecordBarChart(final JSONObject jo, final TitleTabView.OnTabClickListener listener, boolean isUpdate) {
        try {
            // Null input and an empty "dataList" both show the bar placeholder. A missing
            // "dataList" throws JSONException, which the catch below answers with the same
            // placeholder.
            if (jo == null || jo.getJSONArray("dataList").length() == 0) {
                setDefaultInfo(0);
                return;
            }

            JSONArray jsonArray = jo.getJSONArray("dataList");
            List<double[]> valuesList = new ArrayList<>();
            String[] timeTitles = new String[jsonArray.length()];

            // Two parallel series indexed like timeTitles: value1 holds connected calls and value2
            // failed calls for each period in dataList.
            double[] value1 = new double[jsonArray.length()];
            double[] value2 = new double[jsonArray.length()];

            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject obj = jsonArray.getJSONObject(x);
                value1[x] = obj.getDouble("successCount");
                value2[x] = obj.getDouble("failedCount");
                timeTitles[x] = obj.getString("timeTitle");
            }

            // The tab row is built only on a first load, so refreshes that pass isUpdate true do
            // not rebuild it. The labels are the first string from parseDateList split on commas,
            // so "A,B,C" gives three tabs.
            if (!isUpdate) {
                String[] labelArray = ChartDataParser.parseDateList(jo.getJSONArray("dateList"))[0].split(",");
                setTitleTabViewValue(labelArray, listener);
            }

            // Series order matters because it lines up with the colour array and the two titles:
            // index 0 is green with "已接通", index 1 is orange with "未接通".
            valuesList.add(value1);
            valuesList.add(value2);
            //设置柱形颜色
            int[] colorIds = new int[2];
            colorIds[0] = getResources().getColor(R.color.diagram_stack_shallow_green);
            colorIds[1] = getResources().getColor(R.color.diagram_stack_shallow_orange);

            initSingleColumnarView("(通)", valuesList, new String[]{"已接通", "未接通"}, timeTitles, colorIds, BarChart.Type.DEFAULT);

        } catch (Exception e) {
            // Any failure in parsing or drawing falls back to the bar placeholder image.
            setDefaultInfo(0);
            Logger.e("设置电话量统计 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }


    /**
     * 没有数据时显示默认图片
     *
     * @param tag 0:柱形图 1:漏斗图 2:折线图 其他:通用图片
     */
    public void setDefaultInfo(int tag) {
        // Creates a new image view on every call and appends it to ll_chart alongside whatever
        // that container already holds.
        ImageView defaultImag = new ImageView(getContext());

        Drawable drawable;
        // Tags 0 to 2 pick chart-specific pictures. Any other value, such as the 3 and 4 that
        // several methods here pass, falls through to the generic image.
        switch (tag) {
            case 0:
                //柱形图的默认图片
                drawable = getResources().getDrawable(R.drawable.icon_default_bar);
                break;
            case 1:
                //漏斗图的默认图片
                drawable = getResources().getDrawable(R.drawable.icon_default_funnel);
                break;
            case 2:
                //折线图的默认图片
                drawable = getResources().getDrawable(R.drawable.icon_default_curve);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.icon_default_img);
                break;
        }
        defaultImag.setBackgroundDrawable(drawable);
        // The image is a square half the screen width on each side, so a screenWidth of 1080 gives
        // 540 by 540.
        AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(screenWidth / 2, screenWidth / 2);
        defaultImag.setLayoutParams(lParams);
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_chart);

        ll.addView(defaultImag);
        // Centering the container keeps the square picture in the middle of the chart area.
        ll.setGravity(Gravity.CENTER);


    }


    /**
     * 设置通话质量统计
     *
     * @param jo
     */
    public void setCallQualityBarChart(final JSONObject jo) {
        try {
            // Same null and empty checks as the call-record chart, again showing the bar
            // placeholder.
            if (jo == null || jo.getJSONArray("dataList").length() == 0) {
                setDefaultInfo(0);
                return;
            }

            // One series of connected calls per user, labelled by user name. dataList is fetched
            // from jo again on each access, but it is the same array, so the indexes stay aligned.
            double[] value1 = new double[jo.getJSONArray("dataList").length()];
            String[] timeTitles = new String[jo.getJSONArray("dataList").length()];

            for (int x = 0; x < jo.getJSONArray("dataList").length(); x++) {
                JSONObject obj = jo.getJSONArray("dataList").getJSONObject(x);
                value1[x] = obj.getDouble("successCount");
                timeTitles[x] = obj.getString("userName");
            }

            List<double[]> valuesList = new ArrayList<>();
            valuesList.add(value1);
            int[] colorIds = new int[1];
            colorIds[0] = getResources().getColor(R.color.diagram_stack_blue);
            // A single blue series paired with one empty sub-title.
            initSingleColumnarView("(通)", valuesList, new String[]{""}, timeTitles, colorIds, BarChart.Type.STACKED);
        } catch (Exception e) {
            // On failure this chart only logs the error; no placeholder image is added.
            Logger.e("设置通话质量统计 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

    /**
     * 设置平均通话时长
     *
     * @param jo
     */
    public void setCallTimedBarChart(final JSONObject jo, final TitleTabView.OnTabClickListener listener, boolean isUpdate) {

        // Null is checked before the try block, so this case does not rely on catching a
        // NullPointerException.
        if (jo == null) {
            setDefaultInfo(0);
            return;
        }

        try {
            JSONArray jsonArray = jo.getJSONArray("dataList");

            // An empty list shows the placeholder but does not return, so on a first load the date
            // tabs below are still built.
            if (jsonArray.length() == 0) {
                setDefaultInfo(0);
            } else {
                List<double[]> valuesList = new ArrayList<>();
                double[] value1 = new double[jsonArray.length()];
                String[] timeTitles = new String[jsonArray.length()];
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject obj = jsonArray.getJSONObject(x);
                    // Average call time per user, drawn with "(秒)" as the unit label.
                    value1[x] = obj.getDouble("avgTime");
                    timeTitles[x] = obj.getString("userName");
                }
                String[] children = {""};//要注意，stack类型的柱状图 必须有子类目否则显示不出来
                int[] colorIds = new int[1];
                colorIds[0] = getResources().getColor(R.color.diagram_stack_blue);


                valuesList.add(value1);
                initSingleColumnarView("(秒)", valuesList, children, timeTitles, colorIds, BarChart.Type.DEFAULT);
            }

            if (!isUpdate) {
                String[] labelArray = ChartDataParser.parseDateList(jo.getJSONArray("dateList"))[0].split(",");
                setTitleTabViewValue(labelArray, listener);
            }
        } catch (Exception e) {
            setDefaultInfo(0);
            Logger.e("设置平均通话时长 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

    /**
     * 设置销回款情况统计
     */
    public void setSaleRMSituationBarChart(final JSONObject jo) {
        try {

            // Tag 4 is outside 0 to 2, so null or empty data shows the generic placeholder rather
            // than the bar one.
            if (jo == null || jo.getJSONArray("dataList").length() == 0) {
                setDefaultInfo(4);
                return;
            }

            // Two series per month: contract amount in deep orange, then returned amount in green,
            // matching the colour indexes below.
            double[] value1 = new double[jo.getJSONArray("dataList").length()];
            double[] value2 = new double[jo.getJSONArray("dataList").length()];
            String[] timeTitles = new String[jo.getJSONArray("dataList").length()];
            for (int x = 0; x < jo.getJSONArray("dataList").length(); x++) {
                JSONObject obj = jo.getJSONArray("dataList").getJSONObject(x);
                value1[x] = obj.getDouble("contractMoney");
                value2[x] = obj.getDouble("backMoney");
                timeTitles[x] = obj.getString("monthName");
            }

            List<double[]> valuesList = new ArrayList<>();
            valuesList.add(value1);
            valuesList.add(value2);
            int[] colorIds = new int[2];
            colorIds[0] = getResources().getColor(R.color.diagram_curve_deep_orange);
            colorIds[1] = getResources().getColor(R.color.diagram_stack_green);
            // The series titles are a two-slot array with both entries null, so the title count
            // still equals the series count.
            initSingleColumnarView("(元)", valuesList, new String[2], timeTitles, colorIds, BarChart.Type.STACKED);

            //初始化控件绑定数据
            setrmStiuationBottomView(jo.getString("contractTotal"),
                    jo.getString("backTotal"));
        } catch (Exception e) {
            // Failures only log, so anything drawn before the exception stays on screen.
            Logger.e("设置回款情况统计 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

    /**
     * 设置成单情况曲线图(单位:天)
     *
     * @param jo
     */
    public void setGetOrderCurveDiagram(final JSONObject jo, final TitleTabView.OnTabClickListener listener, boolean isUpdate) {
        // A null response shows the bar placeholder (tag 0) even though this card draws a curve.
        if (jo == null) {
            setDefaultInfo(0);
            return;
        }

        ChartData chartData;

        List<double[]> valuesList = new ArrayList<>();
        String[] seriesTitles = {"成单"};
        try {
            // parseOrderCycle supplies both the point values and the x-axis labels, and the single
            // series is coloured win_cycle. Only JSONException is caught in this method.
            chartData = ChartDataParser.parseOrderCycle(jo.getJSONArray("data"));
            valuesList.add(chartData.values);
            int[] colors = {getResources().getColor(R.color.win_cycle)};
            initCurveChartForInfo("(天)", valuesList, seriesTitles, colors, chartData.labels);
            if (!isUpdate) {
                String[] labelArray = ChartDataParser.parseDateList(jo.getJSONArray("dateList"))[0].split(",");
                setTitleTabViewValue(labelArray, listener);
            }
        } catch (JSONException e) {
            // JSON errors are logged only; no placeholder is shown.
            Logger.e("设置电话量统计 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

    /**
     * 设置pk情况统计的横向柱状图
     *
     * @param tag pk的类型  0:金额 1:数量 2:通话次数 3:成单周期
     * @param jo
     */
    public void setPkBarChart(final JSONObject jo, final int tag) {

        // Null input gives the generic placeholder, because tag 4 falls to the default case.
        if (jo == null) {
            setDefaultInfo(4);
            return;
        }

        try {
            // parsePkData chooses the values according to the tag. chartData.names and
            // chartData.values are indexed together.
            ChartData chartData = ChartDataParser.parsePkData(jo.getJSONArray("dataList"), tag);
            List<double[]> valuesList = new ArrayList<>();
            String[] timeTitles = null;
            int pkSize = chartData.values.length;
            // With no entries, the chart is still called, with an empty series list and null x
            // labels, instead of showing the placeholder.
            if (pkSize > 0) {
                timeTitles = new String[pkSize];
                for (int x = 0; x < pkSize; x++) {
                    // Each name goes through shortenName with 8 as its limit before it becomes an
                    // axis label.
                    timeTitles[x] = ChartDataParser.shortenName(chartData.names[x], 8);
                }
                valuesList.add(chartData.values);
            }
            //设置柱形颜色
            int[] colorIds = new int[1];
            colorIds[0] = getResources().getColor(R.color.pk);

            // Unit text by tag: 0 gives 元, 1 gives 个, 2 gives 次, 3 gives 天. Any other tag keeps
            // the initial 元.
            String unit = "(元)";
            if (tag == 0) {
                unit = "(元)";
            } else if (tag == 1) {
                unit = "(个)";
            } else if (tag == 2) {
                unit = "(次)";
            } else if (tag == 3) {
                unit = "(天)";
            }
            initSingleColumnarView(unit, valuesList, new String[]{""}, timeTitles, colorIds, BarChart.Type.DEFAULT);
        } catch (Exception e) {
            setDefaultInfo(4);
            Logger.e("设置pk情况统计 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

    /**
     * 创建机会阶段变化图的数据
     *
     * @param jo
     */

    public void setChangeChart(final JSONObject jo, final DealChanceClickListener listener) {
        if (jo == null) {
            setDefaultInfo(4);
            return;
        }

        try {
            ArrayList<ChanceStat> list = ChartDataParser.parseChanceStats(jo.getJSONArray("dataList"));
            // statusList defines the stages, one bar series each. dataList holds dated per-stage
            // amounts, parsed into ChanceStat items. If either is empty, the generic placeholder
            // is shown.
            int chance_length = jo.getJSONArray("statusList").length();
            if (chance_length == 0 || list.size() == 0) {
                //没有数据，出现默认的页面
                setDefaultInfo(4);
                return;
            }

            // chanceIds and chances are parallel. The id is matched against ChanceStat.statusId,
            // and the label appends the win rate times 100 as a raw double, so a winrate of 0.25
            // yields the statusName followed by "(25.0%)".
            int[] chanceIds = new int[chance_length];
            String[] chances = new String[chance_length];


            JSONArray ja2 = jo.getJSONArray("statusList");
            for (int x = 0; x < ja2.length(); x++) {
                chanceIds[x] = ja2.getJSONObject(x).getInt("id");
                chances[x] = ja2.getJSONObject(x).getString("statusName") + "(" + ja2.getJSONObject(x).getDouble("winrate") * 100 + "%)";
            }
            //按时间排序
            Collections.sort(list);

            //按时间将集合转换为多个数组
            ArrayList<String> timelist = new ArrayList<>();
            // chanceValues will hold one array per stage, each as long as the list of distinct
            // dates.
            List<double[]> chanceValues = new ArrayList<>();

            //收集不重复的日期
            for (int x = 0; x < list.size(); x++) {
                // The linear scan keeps each date once, in the order the sorted list presents
                // them, so dates d1, d1, d2 give [d1, d2].
                if (timelist.size() != 0) {
                    boolean isHave = false;
                    for (int y = 0; y < timelist.size(); y++) {
                        if (timelist.get(y).equals(list.get(x).date)) {
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        timelist.add(list.get(x).date);
                    }
                } else {
                    timelist.add(list.get(x).date);
                }
            }

            // For each stage and each date, the first matching ChanceStat value is used, and a
            // stage with no record on a date stays 0.0. Example: stages A and B, dates [d1, d2],
            // and only A on d1 with 100, gives A [100, 0] and B [0, 0].
            for (int i = 0; i < chance_length; i++) {
                double[] values = new double[timelist.size()];
                for (int x = 0; x < timelist.size(); x++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (timelist.get(x).equals(list.get(j).date) && chanceIds[i] == list.get(j).statusId) {
                            values[x] = list.get(j).value;
                            break;//找到一个就跳出，减少循环
                        }
                    }
                }
                chanceValues.add(values);
            }
            // Prints the number of distinct dates to standard output.
            System.out.println("计算" + timelist.size());
            String[] timeTitles = timelist.toArray(new String[timelist.size()]);
            for (int x = 0; x < timeTitles.length; x++) {
                // Keeps the third dash-separated part and appends 日, so "x-y-07" becomes "07日". A
                // date with fewer than two dashes throws ArrayIndexOutOfBoundsException, which the
                // JSONException handler below does not catch.
                timeTitles[x] = timeTitles[x].split("-")[2] + "日";
            }
            // Ten stage colours in fixed order; series i takes colour i.
            int[] colorIds = new int[10];
            colorIds[0] = getResources().getColor(R.color.funnel_0);
            colorIds[1] = getResources().getColor(R.color.funnel_1);
            colorIds[2] = getResources().getColor(R.color.funnel_2);
            colorIds[3] = getResources().getColor(R.color.funnel_3);
            colorIds[4] = getResources().getColor(R.color.funnel_4);
            colorIds[5] = getResources().getColor(R.color.funnel_5);
            colorIds[6] = getResources().getColor(R.color.funnel_6);
            colorIds[7] = getResources().getColor(R.color.funnel_7);
            colorIds[8] = getResources().getColor(R.color.funnel_8);
            colorIds[9] = getResources().getColor(R.color.funnel_9);

            // The series titles are chance_length null entries. The stage names and win rates go
            // to initChanceChart instead.
            initSingleColumnarView("(元)", chanceValues, new String[chance_length], timeTitles, colorIds, BarChart.Type.DEFAULT);

            //初始化阶段说明的布局
            initChanceChart(chances);

        } catch (JSONException e) {
            // JSON errors show the generic placeholder.
            setDefaultInfo(4);
            e.printStackTrace();
        }
    }

    /**
     * 创建新增机会统计图
     */

    public void setOpportunityStatisticCurveDiagram(final JSONObject jo, final TitleTabView.OnTabClickListener listener, boolean isUpdate) {
        if (jo == null) {
            setDefaultInfo(3);
            return;
        }

        ChartData chartData;
        ChartData chartData2;

        List<double[]> valuesList = new ArrayList<>();
        String[] seriesTitles = {"新增客户", "新增机会"};
        try {

            // chartData holds new chances and chartData2 holds new customers.
            chartData = ChartDataParser.parseNewChances(jo.getJSONArray("newChanceMap"));
            chartData2 = ChartDataParser.parseNewCustoms(jo.getJSONArray("newCustomMap"));
            StringBuffer mName = new StringBuffer();
            // The x labels are the month names from "data", joined with commas and then split back
            // apart. A name containing a comma would yield extra labels, and an empty "data" array
            // yields one empty label.
            for (int i = 0; i < jo.getJSONArray("data").length(); i++) {
                mName.append(jo.getJSONArray("data").getJSONObject(i).getString("monthName"));
                if (i != jo.getJSONArray("data").length() - 1) {
                    mName.append(",");
                }
            }

            // Customers are added first so that series 0 (deep blue) and series 1 (deep orange)
            // line up with seriesTitles "新增客户" and "新增机会".
            valuesList.add(chartData2.values);
            valuesList.add(chartData.values);

            int[] colors = {getResources().getColor(R.color.diagram_curve_deep_blue),
                    getResources().getColor(R.color.diagram_curve_deep_orange)};
            initCurveChartForInfo("(个)", valuesList, seriesTitles, colors, mName.toString().split(","));

            if (!isUpdate) {
                String[] labelArray = ChartDataParser.parseDateList(jo.getJSONArray("dateList"))[0].split(",");
                setTitleTabViewValue(labelArray, listener);
            }

        } catch (JSONException e) {
            setDefaultInfo(3);
            e.printStackTrace();
        }
    }

    /**
     * 创建销售成果统计图
     */

    public void setSaleSituationCurveDiagram(final JSONObject jo, final TitleTabView.OnTabClickListener listener, boolean isUpdate) {
        if (jo == null) {
            setDefaultInfo(4);
            return;
        }

        List<double[]> valuesList = new ArrayList<>();
        String[] seriesTitles = {"赢单", "失单"};
        try {
            // Won and lost counts are read as ints and stored as doubles, one point per "data"
            // entry. The won series comes first and is coloured orange; the lost series is green.
            double[] value1 = new double[jo.getJSONArray("data").length()];
            double[] value2 = new double[jo.getJSONArray("data").length()];
            for (int x = 0; x < jo.getJSONArray("data").length(); x++) {
                JSONObject obj = jo.getJSONArray("data").getJSONObject(x);
                value1[x] = obj.getInt("winCounts");
                value2[x] = obj.getInt("lostCount");
            }
            valuesList.add(value1);
            valuesList.add(value2);
            // A single empty x label is supplied whatever the number of points.
            String[] children = {""};
            int[] colorIds = new int[2];
            colorIds[0] = getResources().getColor(R.color.diagram_curve_orange);
            colorIds[1] = getResources().getColor(R.color.diagram_curve_green);

            initCurveChartForInfo("(笔)", valuesList, seriesTitles, colorIds, children);


            if (!isUpdate) {
                String[] labelArray = ChartDataParser.parseDateList(jo.getJSONArray("dateList"))[0].split(",");
                setTitleTabViewValue(labelArray, listener);
            }
        } catch (JSONException e) {
            setDefaultInfo(4);
            Logger.e("设置销售情况 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

    /**
     * 插入初始化数据
     */

    public void setSaleTarget(final JSONObject jo, final TitleTabView.OnTabClickListener listener, final OnClickListener clickListener, boolean isUpdate) {
        if (jo == null) {
            setDefaultInfo(3);
            return;
        }


        try {
            // parseSaleTarget reads the data object using SALE_TARGET_KEYS. Its first three values
            // go to initsaleTarget in order, and a shorter result throws, which falls into the
            // placeholder.
            double[] values = ChartDataParser.parseSaleTarget(jo.getJSONObject("data"), ChartDataParser.SALE_TARGET_KEYS);
            initsaleTarget(values[0], values[1], values[2]);


        } catch (Exception e) {
            setDefaultInfo(3);
            Logger.e("设置销售目标 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }


    /**
     * 填入销售目标的其他数据
     */
    public void setSaleTargetUpdate(final JSONObject jo, final OnClickListener listener, boolean isUpdate) {
        try {
            // There is no null check: a null jo raises a NullPointerException that the catch below
            // handles, so null behaves like missing fields.
            JSONObject value = jo.getJSONObject("data");
            initsaleTargetupdate(value.getString("set_totalMoney"), value.getString("chance_totalMoney"), value.getString("already_money"),
                    value.getString("forecastRatio"), value.getString("trueRatio"), listener);
        } catch (Exception e) {
            // All five figures become "0", and the listener is still passed on.
            initsaleTargetupdate("0", "0", "0",
                    "0", "0", listener);
            Logger.e("设置销售总揽 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

    public void setsaleOverViewDiagram(final JSONObject jo, final TitleTabView.OnTabClickListener listener, boolean isUpdate, final int fragmentType) {
        // A null response shows thirteen "0" figures in the overview layout instead of a
        // placeholder image.
        if (jo == null) {
            this.initsaleOverViwewChartForInfo("0", "0", "0", "0", "0", "0",
                    "0", "0", "0", "0", "0", "0", "0", fragmentType);
            return;
        }

        try {
            // Tab titles come from the home_tab_list resource, not from a dateList in the
            // response.
            if (!isUpdate) {
                String[] title = getResources().getStringArray(R.array.home_tab_list);
                setTitleTabViewValue(title, listener);
            }
            // Values are handed to initSaleOverView by position, in the order read here.
            JSONObject js = jo.getJSONObject("data");
            String alreadyMoney = js.getString("already_money");
            String targetMoney = js.getString("set_totalMoney");
            String chanceMoney = js.getString("chance_totalMoney");
            String forecastRatio = js.getString("forecastRatio");
            String trueRatio = js.getString("trueRatio");
            String addCustom = js.getString("addCustom");
            String clueToCustom = js.getString("clueToCustom");
            String addChance = js.getString("addChance");
            String alreadyCount = js.getString("alreadyCount");
            String followCount = js.getString("followCount");
            String workCheckCount = js.getString("workCheckCount");
            String noBackMoney = js.getString("noBack_money");
            String contractMoney = js.getString("contract_totalMoney");
            initsaleOverViwewChartForInfo(alreadyMoney, targetMoney, chanceMoney, forecastRatio,
                    trueRatio, addCustom, clueToCustom, addChance, alreadyCount, followCount, workCheckCount,
                    noBackMoney, contractMoney, fragmentType);
        } catch (Exception e) {
            // A parse failure also fills zeros. The tab row may already be set, because that step
            // runs first.
            this.initsaleOverViwewChartForInfo("0", "0", "0", "0", "0", "0",
                    "0", "0", "0", "0", "0", "0", "0", fragmentType);
            Logger.e("设置销售总揽 出错", e.getStackTrace().toString());

            e.printStackTrace();
        }
    }

    /**
     * 设置销售流程统计
     *
     * @param jo
     * @param listener
     * @param isUpdate
     */
    public void setFunnelDiagram(final JSONObject jo, final TitleTabView.OnTabClickListener listener, boolean isUpdate) {
        if (jo == null) {
            setDefaultInfo(4);
            return;
        }

        try {
            // Tabs are set before the data is read, so they appear even if parsing the data list
            // fails.
            if (!isUpdate) {
                String[] labelArray = ChartDataParser.parseDateList(jo.getJSONArray("dateList"))[0].split(",");
                setTitleTabViewValue(labelArray, listener);
            }

            // Names and values are built in parallel with "_" separators and then split back into
            // arrays. Each name carries its rate, for example "name(30%)". An underscore inside a
            // name or a formatted value would split into extra entries, and an empty dataList
            // gives one empty string in each array.
            StringBuffer name = new StringBuffer();
            StringBuffer value = new StringBuffer();
            JSONArray ja = jo.getJSONArray("dataList");
            JSONObject jb;
            for (int x = 0; x < ja.length(); x++) {
                jb = ja.getJSONObject(x);
                value.append(normal_dec.format(jb.getDouble("totalMoney")));
                name.append(jb.getString("name"));
                name.append("(" + jb.getString("rate") + "%)");
                if (x != jo.getJSONArray("dataList").length() - 1) {
                    name.append("_");
                    value.append("_");
                }
            }
            // The top label shows the formatted forecast total, the middle label is empty, and the
            // bottom label shows the formatted target total.
            initFunnelChartForInfo(name.toString().split("_"), value.toString().split("_"), "预测总金额 " + normal_dec.format(jo.getDouble("forecastMoney")),
                    "",
                    "目标总金额 " + normal_dec.format(jo.getDouble("targetMoney")));
        } catch (Exception e) {
            // Any failure shows the generic placeholder.
            setDefaultInfo(4);
            Logger.e("设置平均通话时长 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

    public void setsaleOverViewDetailDiagram(final JSONObject jo, final TitleTabView.OnTabClickListener listener, boolean isUpdate) {
        // There is no null check: a null jo throws inside the try and ends in the all-zero
        // fallback. Tabs are set before the data is read, so they stay even if the figures fail to
        // parse.
        try {
            if (!isUpdate) {
                String[] labelArray = ChartDataParser.parseDateList(jo.getJSONArray("dateList"))[0].split(",");
                setTitleTabViewValue(labelArray, listener);
            }
            JSONObject value = jo.getJSONObject("data");
            // The rate is kept as the server's text. The ten other figures go through normal_dec,
            // so 12345.5 shows as "12,345.5".
            String completePercent = value.getString("rate");
            String targetMoney = normal_dec.format(value.getDouble("setMoney"));
            String contractMoney = normal_dec.format(value.getDouble("contractMoney"));
            String chanceMoney = normal_dec.format(value.getDouble("chanceMoney"));
            String backMoney = normal_dec.format(value.getDouble("backMoney"));
            String addCustom = normal_dec.format(value.getDouble("addCustom"));
            String addChance = normal_dec.format(value.getDouble("addChance"));
            String callCount = normal_dec.format(value.getDouble("callNum"));
            String followCount = normal_dec.format(value.getDouble("followCount"));
            String winCount = normal_dec.format(value.getDouble("winChance"));
            String failCount = normal_dec.format(value.getDouble("failChance"));
            initsaleOverViwewChartForInfo_detail(targetMoney, contractMoney, completePercent, chanceMoney, backMoney,
                    addCustom, addChance, callCount,
                    followCount, winCount, failCount);
        } catch (Exception e) {
            // Eleven zeros keep the detail layout filled when parsing fails.
            initsaleOverViwewChartForInfo_detail("0", "0", "0", "0", "0", "0",
                    "0", "0", "0", "0", "0");

            Logger.e("设置销售总揽 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

    public void setsaleOverViewDetailDiagramUpdate(final JSONObject jo, final OnClickListener listener, boolean jump) {
        try {
            // Null input also lands in the catch. The three money fields are kept as server
            // strings, while the six counts are formatted with normal_dec.
            JSONObject value = jo.getJSONObject("data");
            String alreadyMoney = value.getString("already_money");
            String noBackMoney = value.getString("noBack_money");
            String contractMoney = value.getString("contract_totalMoney");
            String clueToCustom = normal_dec.format(value.getDouble("clueToCustom"));
            String alreadyCount = normal_dec.format(value.getDouble("alreadyCount"));
            String workCheckCount = normal_dec.format(value.getDouble("workCheckCount"));
            String followCount = normal_dec.format(value.getDouble("followCount"));
            String addCustom = normal_dec.format(value.getDouble("addCustom"));
            String addChance = normal_dec.format(value.getDouble("addChance"));
            initsaleOverViwewChartForInfo_detail_update(alreadyMoney, noBackMoney, contractMoney, clueToCustom,
                    alreadyCount, workCheckCount,
                    followCount, addCustom, addChance, listener);
        } catch (Exception e) {
            // Nine zeros are shown, and the click listener is still attached.
            initsaleOverViwewChartForInfo_detail_update("0", "0", "0", "0",
                    "0", "0", "0", "0", "0", listener);

            Logger.e("设置销售总揽 出错", e.getStackTrace().toString());
            e.printStackTrace();
        }
    }

}
