package com.obnefen.zhcrm.utils.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The parse rules the home chart cards rest on, on payloads shaped as the cards read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartDataParserTest {

	@Test
	public void dateListGivesTabLabelsFirstAndKeysSecond() throws Exception {
		JSONArray dateList = new JSONArray("[{\"key\":1,\"value\":\"本周\"},{\"key\":2,\"value\":\"本月\"},{\"key\":3,\"value\":\"本年\"}]");
		String[] parsed = ChartDataParser.parseDateList(dateList);
		// The cards split element 0 into their tab titles.
		assertArrayEquals(new String[]{"本周", "本月", "本年"}, parsed[0].split(","));
		assertEquals("1,2,3", parsed[1]);
	}

	@Test
	public void chanceStatsSortByDate() throws Exception {
		JSONArray dataList = new JSONArray("[{\"date\":\"2026-12-09\",\"statusId\":2,\"totalMoney\":300},"
				+ "{\"date\":\"2026-11-30\",\"statusId\":1,\"totalMoney\":100.5},"
				+ "{\"date\":\"2026-12-01\",\"statusId\":2,\"totalMoney\":200}]");
		ArrayList<ChanceStat> stats = ChartDataParser.parseChanceStats(dataList);
		Collections.sort(stats);
		assertEquals("2026-11-30", stats.get(0).date);
		assertEquals(1, stats.get(0).statusId);
		assertEquals(100.5, stats.get(0).value, 0);
		assertEquals("2026-12-01", stats.get(1).date);
		assertEquals("2026-12-09", stats.get(2).date);
	}

	@Test
	public void seriesAndRankingsReadTheirFields() throws Exception {
		// Month series: values and month labels keep the payload order.
		ChartData chances = ChartDataParser.parseNewChances(new JSONArray("[{\"monthName\":\"1月\",\"addChance\":3},{\"monthName\":\"2月\",\"addChance\":5}]"));
		assertArrayEquals(new double[]{3, 5}, chances.values, 0);
		assertArrayEquals(new String[]{"1月", "2月"}, chances.labels);
		ChartData customs = ChartDataParser.parseNewCustoms(new JSONArray("[{\"monthName\":\"1月\",\"addCustom\":7}]"));
		assertArrayEquals(new double[]{7}, customs.values, 0);
		ChartData cycle = ChartDataParser.parseOrderCycle(new JSONArray("[{\"monthName\":\"3月\",\"avgDays\":12.5}]"));
		assertArrayEquals(new double[]{12.5}, cycle.values, 0);

		// PK: the tag picks money, count, calls or cycle days; any other tag falls back to money.
		JSONArray pk = new JSONArray("[{\"userName\":\"张三\",\"totalMoney\":9000,\"count\":4,\"callNum\":30,\"avgDays\":6}]");
		assertEquals(9000, ChartDataParser.parsePkData(pk, 0).values[0], 0);
		assertEquals(4, ChartDataParser.parsePkData(pk, 1).values[0], 0);
		assertEquals(30, ChartDataParser.parsePkData(pk, 2).values[0], 0);
		assertEquals(6, ChartDataParser.parsePkData(pk, 3).values[0], 0);
		assertEquals(9000, ChartDataParser.parsePkData(pk, 7).values[0], 0);
		assertEquals("张三", ChartDataParser.parsePkData(pk, 0).names[0]);

		// Sale target: target, forecast, finished, in that order.
		JSONObject target = new JSONObject("{\"already_money\":\"2500\",\"set_totalMoney\":10000,\"chance_totalMoney\":8000}");
		assertArrayEquals(new double[]{10000, 8000, 2500},
				ChartDataParser.parseSaleTarget(target, ChartDataParser.SALE_TARGET_KEYS), 0);

		// Names longer than the cap are cut and marked.
		assertEquals("张三", ChartDataParser.shortenName("张三", 8));
		assertEquals("一二三四五六七八…", ChartDataParser.shortenName("一二三四五六七八九十", 8));
	}
}
