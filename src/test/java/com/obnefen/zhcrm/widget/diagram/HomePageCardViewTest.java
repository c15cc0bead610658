/*
 * Feeds HomePageCardView JSON payloads through three of its diagram setters and reads back what it
 * built. The curve cards are read from the ChartView in the chart area, the date tabs from the
 * TitleTabView, and the detail card from label and value text blocks. A new card is built before
 * each test, so one test's chart cannot linger into the next.
 */
package com.obnefen.zhcrm.widget.diagram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.widget.tabview.TitleTabView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home chart cards draw what their payload says: month labels, win/loss order, detail counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomePageCardViewTest {

	private HomePageCardView card;

	@Before
	public void setUp() {
		// The card is built on the Application context, with no Activity.
		card = new HomePageCardView(RuntimeEnvironment.getApplication(), 0xFF2E8AE6, "销售", null, 2);
	}

	/**
	 * Returns the first ChartView child of the chart area, or null so that a test can assert that
	 * one exists.
	 */
	private DiagramView.ChartView chart() {
		LinearLayout area = (LinearLayout) card.findViewById(R.id.ll_chart);
		for (int i = 0; i < area.getChildCount(); i++) {
			if (area.getChildAt(i) instanceof DiagramView.ChartView) {
				return (DiagramView.ChartView) area.getChildAt(i);
			}
		}
		return null;
	}

	/** The value shown above the text block labelled {@code label}. */
	private String blockValue(View view, String label) {
		// Relies on the layout putting the value as the first child of the label's parent. The
		// search is depth-first and takes the first label that matches.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return ((TextView) ((ViewGroup) view.getParent()).getChildAt(0)).getText().toString();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String value = blockValue(group.getChildAt(i), label);
				if (value != null) {
					return value;
				}
			}
		}
		return null;
	}

	@Test
	public void opportunityCurveLabelsEachMonthOnce() throws Exception {
		// The data array gives three month labels. newCustomMap and newChanceMap give the two
		// series, and dateList gives two tabs.
		JSONObject jo = new JSONObject("{\"data\":[{\"monthName\":\"10月\"},{\"monthName\":\"11月\"},{\"monthName\":\"12月\"}],"
				+ "\"newChanceMap\":[{\"monthName\":\"10月\",\"addChance\":1},{\"monthName\":\"11月\",\"addChance\":2},{\"monthName\":\"12月\",\"addChance\":3}],"
				+ "\"newCustomMap\":[{\"monthName\":\"10月\",\"addCustom\":4},{\"monthName\":\"11月\",\"addCustom\":5},{\"monthName\":\"12月\",\"addCustom\":6}],"
				+ "\"dateList\":[{\"key\":1,\"value\":\"近三月\"},{\"key\":2,\"value\":\"近半年\"}]}");
		card.setOpportunityStatisticCurveDiagram(jo, null, false);

		DiagramView.ChartView chart = chart();
		assertNotNull(chart);
		assertArrayEquals(new String[]{"10月", "11月", "12月"}, chart.xLabels);
		// Customers first, then chances, as the series titles say.
		assertArrayEquals(new String[]{"新增客户", "新增机会"}, chart.seriesTitles);
		// Series 0 holds the customers 4, 5, 6 and series 1 holds the chances 1, 2, 3, matching
		// the order of the titles.
		assertArrayEquals(new double[]{4, 5, 6}, chart.series.get(0), 0);
		assertArrayEquals(new double[]{1, 2, 3}, chart.series.get(1), 0);
		TitleTabView tabs = (TitleTabView) card.findViewById(R.id.title_tab_view);
		// The two dateList entries give two tab children, in payload order.
		assertEquals(2, tabs.getChildCount());
		assertEquals("近半年", ((TextView) tabs.getChildAt(1)).getText().toString());
	}

	@Test
	public void saleSituationWinSeriesHoldsWins() throws Exception {
		// Each data element gives one point to each series: winCounts to the win series and
		// lostCount to the loss series.
		JSONObject jo = new JSONObject("{\"data\":[{\"winCounts\":5,\"lostCount\":1},{\"winCounts\":2,\"lostCount\":4}],"
				+ "\"dateList\":[{\"key\":1,\"value\":\"本月\"}]}");
		card.setSaleSituationCurveDiagram(jo, null, false);

		DiagramView.ChartView chart = chart();
		assertEquals("赢单", chart.seriesTitles[0]);
		assertArrayEquals(new double[]{5, 2}, chart.series.get(0), 0);
		assertEquals("失单", chart.seriesTitles[1]);
		assertArrayEquals(new double[]{1, 4}, chart.series.get(1), 0);
	}

	@Test
	public void detailOverviewShowsCallsAndFollowUpsUnderTheirNames() throws Exception {
		JSONObject jo = new JSONObject("{\"dateList\":[{\"key\":1,\"value\":\"本月\"}],\"data\":{\"rate\":\"25\","
				+ "\"setMoney\":10000,\"contractMoney\":2500,\"chanceMoney\":8000,\"backMoney\":1200,\"addCustom\":6,"
				+ "\"addChance\":4,\"callNum\":17,\"followCount\":3,\"winChance\":2,\"failChance\":1}}");
		card.setsaleOverViewDetailDiagram(jo, null, false);

		// Counts show as plain numbers: 17 calls, 3 follow-ups. setMoney 10000 shows with a
		// grouping separator as "10,000", and the rate "25" shows unchanged.
		assertEquals("17", blockValue(card, "通话次数"));
		assertEquals("3", blockValue(card, "跟进次数"));
		assertEquals("10,000", blockValue(card, "目标金额(元)"));
		assertEquals("25", blockValue(card, "完成率(%)"));
	}
}
