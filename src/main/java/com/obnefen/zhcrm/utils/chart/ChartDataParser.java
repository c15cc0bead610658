/*
 * Turns the JSON of the home page chart cards into ChartData, ChanceStat lists, value arrays and
 * joined strings. Each parser reads every element with getJSONObject and the strict getters, so a
 * missing field or a non-object element throws JSONException instead of being skipped. The three
 * monthly series share parseMonthValues and differ only in the value field. Pk rankings choose
 * their value field from PK_KEYS by tag.
 */
package com.obnefen.zhcrm.utils.chart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 首页图表卡片的数据解析
 */
public class ChartDataParser {

	/** 销售目标卡片的取值顺序：目标金额、预测金额、已完成金额 */
	public static final String[] SALE_TARGET_KEYS = {"set_totalMoney", "chance_totalMoney", "already_money"};

	/** pk 类型 0:金额 1:数量 2:通话次数 3:成单周期 对应的取值字段 */
	private static final String[] PK_KEYS = {"totalMoney", "count", "callNum", "avgDays"};

	/**
	 * 日期选项 [{"key":1,"value":"本周"},...] 解析为 {"本周,本月,...", "1,2,..."}：
	 * 下标0为逗号连接的名称，下标1为逗号连接的key
	 */
	public static String[] parseDateList(JSONArray dateList) throws JSONException {
		StringBuilder names = new StringBuilder();
		StringBuilder keys = new StringBuilder();
		for (int i = 0; i < dateList.length(); i++) {
			JSONObject item = dateList.getJSONObject(i);
			// The comma goes only before the second and later items, so there is no trailing
			// comma; two items give "本周,本月" and "1,2", and an empty array gives two empty strings.
			if (i > 0) {
				names.append(",");
				keys.append(",");
			}
			names.append(item.getString("value"));
			keys.append(item.getString("key"));
		}
		return new String[]{names.toString(), keys.toString()};
	}

	/**
	 * 机会阶段变化 [{"date":"2026-12-01","statusId":3,"totalMoney":1200},...]
	 */
	public static ArrayList<ChanceStat> parseChanceStats(JSONArray dataList) throws JSONException {
		ArrayList<ChanceStat> list = new ArrayList<ChanceStat>();
		for (int i = 0; i < dataList.length(); i++) {
			JSONObject item = dataList.getJSONObject(i);
			ChanceStat stat = new ChanceStat();
			stat.date = item.getString("date");
			stat.statusId = item.getInt("statusId");
			// The amount comes from the "totalMoney" field.
			stat.value = item.getDouble("totalMoney");
			list.add(stat);
		}
		return list;
	}

	/** 每月新增机会 [{"monthName":"1月","addChance":3},...] */
	public static ChartData parseNewChances(JSONArray newChanceMap) throws JSONException {
		return parseMonthValues(newChanceMap, "addChance");
	}

	/** 每月新增客户 [{"monthName":"1月","addCustom":5},...] */
	public static ChartData parseNewCustoms(JSONArray newCustomMap) throws JSONException {
		return parseMonthValues(newCustomMap, "addCustom");
	}

	/** 每月成单周期(天) [{"monthName":"1月","avgDays":12.5},...] */
	public static ChartData parseOrderCycle(JSONArray data) throws JSONException {
		return parseMonthValues(data, "avgDays");
	}

	private static ChartData parseMonthValues(JSONArray array, String valueKey) throws JSONException {
		ChartData chartData = new ChartData();
		// Both arrays are sized to the input, so index i in values and labels describes the same
		// month.
		chartData.values = new double[array.length()];
		chartData.labels = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			chartData.values[i] = item.getDouble(valueKey);
			chartData.labels[i] = item.getString("monthName");
		}
		return chartData;
	}

	/**
	 * pk 排行 [{"userName":"张三","totalMoney":..,"count":..,"callNum":..,"avgDays":..},...]，
	 * tag 选取数值字段，0~3 以外按金额
	 */
	public static ChartData parsePkData(JSONArray dataList, int tag) throws JSONException {
		// A tag outside 0..3, e.g. -1 or 4, falls back to "totalMoney"; tag 2 reads "callNum".
		String key = tag >= 0 && tag < PK_KEYS.length ? PK_KEYS[tag] : PK_KEYS[0];
		ChartData chartData = new ChartData();
		chartData.values = new double[dataList.length()];
		// Labels stay null here; the chart shows user names instead.
		chartData.names = new String[dataList.length()];
		for (int i = 0; i < dataList.length(); i++) {
			JSONObject item = dataList.getJSONObject(i);
			chartData.values[i] = item.getDouble(key);
			chartData.names[i] = item.getString("userName");
		}
		return chartData;
	}

	/** 按 keys 的顺序取出数值 */
	public static double[] parseSaleTarget(JSONObject data, String[] keys) throws JSONException {
		// values[i] is read from keys[i]; with SALE_TARGET_KEYS, index 0 is the target, 1 the
		// forecast and 2 the completed amount.
		double[] values = new double[keys.length];
		for (int i = 0; i < keys.length; i++) {
			values[i] = data.getDouble(keys[i]);
		}
		return values;
	}

	/** 超过 maxLength 个字时截断并加“…” */
	public static String shortenName(String name, int maxLength) {
		// With maxLength 4, "销售一部经理" becomes "销售一部…", while a name of 4 or fewer characters is
		// returned unchanged.
		if (name.length() <= maxLength) {
			return name;
		}
		return name.substring(0, maxLength) + "…";
	}
}
