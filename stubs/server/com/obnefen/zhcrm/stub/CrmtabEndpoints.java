// Stand-in for the CRM backend's CRM-tab endpoints: e-mail records, monthly sales lists, sales targets, sales charts, call quality and contract receivables.
package com.obnefen.zhcrm.stub;

import static com.obnefen.zhcrm.stub.Values.empty;
import static com.obnefen.zhcrm.stub.Values.page;
import static com.obnefen.zhcrm.stub.Values.toInt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers from the store: e-mails ("email": businessObjectId, businessDataId, userId, toAddress,
 * addTime, title, content, fileList), sales targets ("salesTarget": userId, year, month,
 * targetMoney), calls ("call": userId, addTime, status 1 answered / 0 not, duration in seconds),
 * receivable records ("receivable": dataId, contractIndex, recordType 1 plan / 2 actual / 3
 * invoice, getMoney, getDate) and the custom-object records of {@link CrmObjectEndpoints}
 * (customers "5"/"4", chances "6", deals "8", their back money). Register with
 * {@link #register(CrmServer)}.
 */
public final class CrmtabEndpoints {

	public static final String EMAIL = "email";
	public static final String TARGET = "salesTarget";
	public static final String CALL = "call";
	public static final String RECEIVABLE = "receivable";

	private CrmtabEndpoints() {
	}

	public static void register(final CrmServer server) {
		server.register("EMAIL_LIST_URL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject email : server.store().list(EMAIL)) {
					if (email.optString("businessDataId").equals(request.param("businessDataId"))
						&& email.optString("businessObjectId").equals(request.param("businessObjectId"))) {
						JSONArray files = email.optJSONArray("fileList");
						rows.add(new JSONObject().put("id", email.getInt("id")).put("toAddress", email.optString("toAddress"))
							.put("addTime", email.optString("addTime")).put("title", email.optString("title"))
							.put("attachflag", files != null && files.length() > 0 ? 1 : 0));
					}
				}
				JSONObject reply = page(rows, request.intParam("pageNum", 1), request.intParam("rows", 50));
				return reply.put("dataList", reply.remove("rows"));
			}
		});
		server.register("EMAIL_DETAIL_URL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject email = server.store().get(EMAIL, toInt(request.param("id")));
				if (email == null) {
					return CrmServer.fail("邮件不存在");
				}
				JSONObject form = new JSONObject();
				for (String key : Arrays.asList("userId", "toAddress", "addTime", "title", "content")) {
					form.put(key, email.optString(key));
				}
				JSONArray files = email.optJSONArray("fileList");
				return CrmServer.ok().put("form", form).put("fileList", files == null ? new JSONArray() : files);
			}
		});
		server.register("SALES_TARGET_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String[] range = monthRange(request);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (String user : users(request, "goalUserId")) {
					double target = targetOf(server, user, range[0], range[1]);
					double back = backMoneyOf(server, user, range[0], range[1]);
					rows.add(new JSONObject().put("ownerName", nameOf(server, user)).put("set_totalMoney", money(target))
						.put("reciveMoney", money(back)).put("noBackMoney", money(target - back))
						.put("trueRatio", ratio(back, target)));
				}
				return page(rows, request.intParam("page", 1), request.intParam("rows", 20));
			}
		});
		server.register("PREDICT_DEAL_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String[] range = monthRange(request);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (String user : users(request, "goalUserId")) {
					for (JSONObject chance : objects(server, "6", user, range[0], range[1])) {
						JSONObject values = chance.getJSONObject("values");
						rows.add(new JSONObject().put("predictTime", chance.getString("addTime"))
							.put("ownerName", nameOf(server, user)).put("userName", nameOf(server, user))
							.put("totalMoney", money(values.optDouble("TotalMoney", 0))).put("typeName", values.optString("DataName"))
							.put("customName", customerOf(server, values)));
					}
				}
				return page(rows, request.intParam("page", 1), request.intParam("rows", 20));
			}
		});
		server.register("DEAL_MONEY_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String[] range = monthRange(request);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (String user : users(request, "goalUserId")) {
					for (JSONObject deal : objects(server, "8", user, range[0], range[1])) {
						JSONObject values = deal.getJSONObject("values");
						rows.add(new JSONObject().put("ownerName", nameOf(server, user))
							.put("totalMoney", money(values.optDouble("TotalMoney", 0)))
							.put("reciveMoney", money(backMoneyOfDeal(server, deal.optString("id")))).put("typeName", "")
							.put("dataName", values.optString("DataName")).put("addTime", deal.getString("addTime"))
							.put("customName", customerOf(server, values)).put("objectId", "8").put("dataId", deal.optString("id")));
					}
				}
				return page(rows, request.intParam("page", 1), request.intParam("rows", 20));
			}
		});
		server.register("SALES_TARGET_DETAIL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				// ranges: 0 the user's own targets, 1 the whole company's
				String rangeId = request.param("rangeId") == null ? "0" : request.param("rangeId");
				List<String> users = "1".equals(rangeId) ? allUsers(server) : Arrays.asList(request.param("userId"));
				String year = request.param("year");
				JSONArray list = new JSONArray();
				list.put(targetRow(server, users, year + "年", year + "-01", year + "-12"));
				for (int q = 0; q < 4; q++) {
					list.put(targetRow(server, users, "第" + (q + 1) + "季度", year + "-" + pad(q * 3 + 1), year + "-" + pad(q * 3 + 3)));
				}
				return CrmServer.ok().put("rangeNames", "我的目标,公司目标").put("rangeIds", "0,1").put("dataList", list);
			}
		});
		server.register("SALE_CHART_URL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return CrmServer.ok().put("data", chart(server, request));
			}
		});
		server.register("PHONE_QUALITY_URL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String date = request.param("date");
				int beginHour = request.intParam("beginHour", 0);
				int endHour = request.intParam("endHour", 23);
				int unit = request.intParam("durationUnit", 1) == 2 ? 60 : 1;
				int min = request.intParam("minDuration", 0) * unit;
				int max = request.intParam("maxDuration", 0) * unit;
				Map<String, int[]> byUser = new LinkedHashMap<String, int[]>();
				for (JSONObject call : server.store().list(CALL)) {
					String time = call.optString("addTime");
					int hour = time.length() >= 13 ? toInt(time.substring(11, 13)) : -1;
					int duration = call.optInt("duration");
					if (!time.startsWith(date) || hour < beginHour || hour > endHour
						|| call.optInt("status") != request.intParam("status", 1)
						|| duration < min || (max > 0 && duration > max)) {
						continue;
					}
					int[] sum = byUser.get(call.optString("userId"));
					if (sum == null) {
						sum = new int[2];
						byUser.put(call.optString("userId"), sum);
					}
					sum[0]++;
					sum[1] += duration;
				}
				JSONArray rows = new JSONArray();
				for (Map.Entry<String, int[]> entry : byUser.entrySet()) {
					rows.put(new JSONObject().put("title", nameOf(server, entry.getKey())).put("count", entry.getValue()[0])
						.put("duration", entry.getValue()[1]));
				}
				return CrmServer.ok().put("data", table("姓名", new String[][] { { "count", "通话数" }, { "duration", "总时长(秒)" } }, rows));
			}
		});
		server.register("RECEIVABLE_SITUATION_URL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				// by installment number
				Map<Integer, double[]> installments = new TreeMap<Integer, double[]>();
				for (JSONObject record : server.store().list(RECEIVABLE)) {
					if (record.optString("dataId").equals(request.param("dataId"))) {
						double[] sums = installments.get(toInt(record.optString("contractIndex")));
						if (sums == null) {
							sums = new double[3];
							installments.put(toInt(record.optString("contractIndex")), sums);
						}
						sums[record.optInt("recordType", 1) - 1] += record.optDouble("getMoney", 0);
					}
				}
				JSONArray list = new JSONArray();
				for (Map.Entry<Integer, double[]> entry : installments.entrySet()) {
					list.put(new JSONObject().put("index", "" + entry.getKey()).put("planMoney", money(entry.getValue()[0]))
						.put("trueMoney", money(entry.getValue()[1])).put("billMoney", money(entry.getValue()[2])));
				}
				return CrmServer.ok().put("dataList", list);
			}
		});
		server.register("RECEIVABLE_DETAIL_URL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONArray list = new JSONArray();
				double[] sums = new double[3];
				for (JSONObject record : server.store().list(RECEIVABLE)) {
					if (record.optString("dataId").equals(request.param("dataId"))
						&& record.optString("contractIndex").equals(request.param("contractIndex"))) {
						list.put(record);
						sums[record.optInt("recordType", 1) - 1] += record.optDouble("getMoney", 0);
					}
				}
				return CrmServer.ok().put("dataList", list).put("planMoney", money(sums[0])).put("trueMoney", money(sums[1]))
					.put("billMoney", money(sums[2]));
			}
		});
		server.register("RECEIVABLE_RECORD_SAVE", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				int type = request.intParam("recordType", 0);
				if (type < 1 || type > 3 || toInt(request.param("contractIndex")) < 1) {
					return CrmServer.fail("记录类型或期数有误");
				}
				try {
					Double.parseDouble(request.param("getMoney"));
				} catch (RuntimeException e) {
					return CrmServer.fail("请输入正确的金额");
				}
				JSONObject record = new JSONObject();
				if (!empty(request.param("id"))) {
					record = server.store().get(RECEIVABLE, toInt(request.param("id")));
					if (record == null) {
						return CrmServer.fail("记录不存在");
					}
				}
				for (String key : Arrays.asList("dataId", "contractId", "contractIndex", "recordType", "getMoney", "getDate")) {
					record.put(key, request.param(key) == null ? "" : request.param(key));
				}
				server.store().save(RECEIVABLE, record);
				return CrmServer.ok();
			}
		});
	}

	/**
	 * The chart table of SALE_CHART_URL for chartType 0-7 and 9, one row per picked user (type 3: per
	 * chance). Type 0 covers the month of "date", type 1 the range up to "date", the others the range.
	 */
	static JSONObject chart(CrmServer server, Request request) throws JSONException {
		int type = request.intParam("chartType", 0);
		List<String> users = users(request, "userIds");
		String[] range = dateRange(request);
		JSONArray rows = new JSONArray();
		if (type == 0) {
			String month = request.param("date") == null ? today().substring(0, 7) : request.param("date").substring(0, 7);
			for (String user : users) {
				double target = targetOf(server, user, month, month);
				double deal = dealMoneyOf(server, user, month + "-01", month + "-31");
				rows.put(row(server, user).put("target", money(target)).put("deal", money(deal)).put("ratio", ratio(deal, target)));
			}
			return table("姓名", new String[][] { { "target", "目标" }, { "deal", "成交金额" }, { "ratio", "完成率" } }, rows);
		} else if (type == 1) {
			// figures as of the picked day
			if (request.param("date") != null) {
				range[1] = request.param("date");
			}
			for (String user : users) {
				double deal = dealMoneyOf(server, user, range[0], range[1]);
				double back = 0;
				for (JSONObject record : objects(server, "8", user, range[0], range[1])) {
					back += backMoneyOfDeal(server, record.optString("id"));
				}
				rows.put(row(server, user).put("deal", money(deal)).put("back", money(back)).put("noBack", money(deal - back)));
			}
			return table("姓名", new String[][] { { "deal", "合同金额" }, { "back", "已回款" }, { "noBack", "未回款" } }, rows);
		} else if (type == 2 || type == 3) {
			JSONObject filter = new JSONObject().put("ids", "0").put("names", "全部类型");
			String typeId = request.param("option");
			if (type == 3) {
				for (String user : users) {
					for (JSONObject chance : objects(server, "6", user, range[0], range[1])) {
						if (typeId == null || "0".equals(typeId) || typeId.equals(chance.optString("typeId"))) {
							JSONObject values = chance.getJSONObject("values");
							rows.put(new JSONObject().put("title", values.optString("DataName"))
								.put("money", money(values.optDouble("TotalMoney", 0))).put("owner", nameOf(server, user)));
						}
					}
				}
				return table("商机", new String[][] { { "money", "预计金额" }, { "owner", "负责人" } }, rows).put("filter", filter);
			}
			for (String user : users) {
				int count = 0;
				double sum = 0;
				for (JSONObject chance : objects(server, "6", user, range[0], range[1])) {
					if (typeId == null || "0".equals(typeId) || typeId.equals(chance.optString("typeId"))) {
						count++;
						sum += chance.getJSONObject("values").optDouble("TotalMoney", 0);
					}
				}
				rows.put(row(server, user).put("count", count).put("money", money(sum)));
			}
			return table("姓名", new String[][] { { "count", "机会数" }, { "money", "预计金额" } }, rows).put("filter", filter);
		} else if (type == 5) {
			boolean byMoney = request.intParam("pkIndex", 1) == 1;
			List<Object[]> ranking = new ArrayList<Object[]>();
			for (String user : users) {
				double value = byMoney ? dealMoneyOf(server, user, range[0], range[1])
					: objects(server, "5", user, range[0], range[1]).size() + objects(server, "4", user, range[0], range[1]).size();
				ranking.add(new Object[] { user, value });
			}
			for (int i = 0; i < ranking.size(); i++) {
				for (int k = i + 1; k < ranking.size(); k++) {
					if ((Double) ranking.get(k)[1] > (Double) ranking.get(i)[1]) {
						Object[] swap = ranking.get(i);
						ranking.set(i, ranking.get(k));
						ranking.set(k, swap);
					}
				}
			}
			for (int i = 0; i < ranking.size(); i++) {
				double value = (Double) ranking.get(i)[1];
				rows.put(row(server, (String) ranking.get(i)[0]).put("rank", i + 1).put("value", byMoney ? money(value) : "" + (int) value));
			}
			return table("姓名", new String[][] { { "rank", "名次" }, { "value", byMoney ? "成交金额" : "新增客户" } }, rows);
		} else if (type == 6 || type == 7) {
			int unit = request.intParam("timeUnit", 1) == 2 ? 60 : 1;
			int min = request.intParam("minTime", 0) * unit;
			int max = request.intParam("maxTime", 0) * unit;
			for (String user : users) {
				int count = 0;
				int seconds = 0;
				for (JSONObject call : server.store().list(CALL)) {
					String day = call.optString("addTime");
					int duration = call.optInt("duration");
					if (call.optString("userId").equals(user) && within(day, range)
						&& (type == 7 || call.optInt("status") == request.intParam("phoneStatus", 1))
						&& (type == 6 || (duration >= min && (max == 0 || duration <= max)))) {
						count++;
						seconds += duration;
					}
				}
				rows.put(row(server, user).put("count", count).put("seconds", seconds));
			}
			return table("姓名", new String[][] { { "count", "通话数" }, { "seconds", "总时长(秒)" } }, rows);
		}
		for (String user : users) {
			rows.put(row(server, user).put("customers", objects(server, "5", user, range[0], range[1]).size()
				+ objects(server, "4", user, range[0], range[1]).size())
				.put("chances", objects(server, "6", user, range[0], range[1]).size())
				.put("deals", objects(server, "8", user, range[0], range[1]).size())
				.put("money", money(dealMoneyOf(server, user, range[0], range[1]))));
		}
		return table("姓名", new String[][] { { "customers", "新增客户" }, { "chances", "新增机会" }, { "deals", "成交数" },
			{ "money", "成交金额" } }, rows);
	}

	private static JSONObject table(String titleName, String[][] columns, JSONArray rows) throws JSONException {
		JSONArray cols = new JSONArray();
		for (String[] column : columns) {
			cols.put(new JSONObject().put("key", column[0]).put("name", column[1]));
		}
		return new JSONObject().put("titleName", titleName).put("columns", cols).put("rows", rows);
	}

	private static JSONObject row(CrmServer server, String user) throws JSONException {
		return new JSONObject().put("title", nameOf(server, user));
	}

	private static JSONObject targetRow(CrmServer server, List<String> users, String title, String from, String to)
		throws JSONException {
		double target = 0;
		double deal = 0;
		for (String user : users) {
			target += targetOf(server, user, from, to);
			deal += dealMoneyOf(server, user, from + "-01", to + "-31");
		}
		return new JSONObject().put("title", title).put("targetMoney", money(target)).put("finishMoney", money(deal))
			.put("unfinishMoney", money(Math.max(0, target - deal))).put("finishRatio", ratio(deal, target));
	}

	/** The sum of the user's targets whose "yyyy-MM" lies in [from, to]. */
	private static double targetOf(CrmServer server, String user, String from, String to) {
		double sum = 0;
		for (JSONObject target : server.store().list(TARGET)) {
			String month = target.optInt("year") + "-" + pad(target.optInt("month"));
			if (target.optString("userId").equals(user) && month.compareTo(from) >= 0 && month.compareTo(to) <= 0) {
				sum += target.optDouble("targetMoney", 0);
			}
		}
		return sum;
	}

	private static double dealMoneyOf(CrmServer server, String user, String from, String to) throws JSONException {
		double sum = 0;
		for (JSONObject deal : objects(server, "8", user, from, to)) {
			sum += deal.getJSONObject("values").optDouble("TotalMoney", 0);
		}
		return sum;
	}

	private static double backMoneyOf(CrmServer server, String user, String fromMonth, String toMonth) throws JSONException {
		double sum = 0;
		for (JSONObject deal : objects(server, "8", user, fromMonth, toMonth + "-31")) {
			sum += backMoneyOfDeal(server, deal.optString("id"));
		}
		return sum;
	}

	private static double backMoneyOfDeal(CrmServer server, String dealId) {
		double sum = 0;
		for (JSONObject money : server.store().list(CrmObjectEndpoints.BACK_MONEY)) {
			if (money.optString("dealId").equals(dealId)) {
				sum += money.optDouble("backMoney", 0);
			}
		}
		return sum;
	}

	/** The user's own records of objectId added within [from, to] (dates or months, compared as text). */
	private static List<JSONObject> objects(CrmServer server, String objectId, String user, String from, String to) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject record : server.store().list(CrmObjectEndpoints.OBJECT)) {
			if (record.optString("objectId").equals(objectId) && record.optString("ownerId").equals(user)
				&& within(record.optString("addTime"), new String[] { from, to })) {
				list.add(record);
			}
		}
		return list;
	}

	/** Whether a "yyyy-MM-dd..." time lies in the range; a month end "yyyy-MM" takes in its whole month. */
	private static boolean within(String time, String[] range) {
		String day = time.length() >= 10 ? time.substring(0, 10) : time;
		String to = range[1].length() == 7 ? range[1] + "-31" : range[1];
		return day.compareTo(range[0]) >= 0 && day.compareTo(to) <= 0;
	}

	/** beginYear/beginMonth to endYear/endMonth as "yyyy-MM"; this month when absent. */
	private static String[] monthRange(Request request) {
		String month = today().substring(0, 7);
		String from = request.param("beginYear") == null ? month
			: request.param("beginYear") + "-" + pad(toInt(request.param("beginMonth")));
		String to = request.param("endYear") == null ? month
			: request.param("endYear") + "-" + pad(toInt(request.param("endMonth")));
		return new String[] { from, to };
	}

	/**
	 * "dateStr" ("from,to") or the preset "dateTypeId": 1 today, 2 this week, 3 this month, 4 this
	 * quarter, 5 this year, 6 last month, 7 last quarter; this month otherwise.
	 */
	static String[] dateRange(Request request) {
		String dateStr = request.param("dateStr");
		if (dateStr != null && dateStr.contains(",")) {
			String[] parts = dateStr.split(",");
			return new String[] { parts[0].trim(), parts[1].trim() };
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar from = Calendar.getInstance();
		Calendar to = Calendar.getInstance();
		switch (request.intParam("dateTypeId", 3)) {
		case 1:
			break;
		case 2:
			from.setFirstDayOfWeek(Calendar.MONDAY);
			to.setFirstDayOfWeek(Calendar.MONDAY);
			from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			to.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			break;
		case 4:
		case 7:
			int quarterStart = from.get(Calendar.MONTH) / 3 * 3 - (request.intParam("dateTypeId", 3) == 7 ? 3 : 0);
			from.set(Calendar.DAY_OF_MONTH, 1);
			from.add(Calendar.MONTH, quarterStart - from.get(Calendar.MONTH));
			to.setTime(from.getTime());
			to.add(Calendar.MONTH, 3);
			to.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case 5:
			from.set(Calendar.DAY_OF_YEAR, 1);
			to.set(Calendar.MONTH, Calendar.DECEMBER);
			to.set(Calendar.DAY_OF_MONTH, 31);
			break;
		case 6:
			from.set(Calendar.DAY_OF_MONTH, 1);
			from.add(Calendar.MONTH, -1);
			to.setTime(from.getTime());
			to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
			break;
		default:
			from.set(Calendar.DAY_OF_MONTH, 1);
			to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
			break;
		}
		return new String[] { day.format(from.getTime()), day.format(to.getTime()) };
	}

	/** The ids in the CSV parameter, or the signed-in user. */
	private static List<String> users(Request request, String param) {
		List<String> users = new ArrayList<String>();
		String ids = request.param(param);
		if (!empty(ids)) {
			for (String id : ids.split(",")) {
				if (!id.trim().isEmpty()) {
					users.add(id.trim());
				}
			}
		}
		if (users.isEmpty()) {
			users.add(request.param("userId"));
		}
		return users;
	}

	private static List<String> allUsers(CrmServer server) {
		List<String> users = new ArrayList<String>();
		for (JSONObject user : server.store().list("user")) {
			users.add(user.optString("userId"));
		}
		return users;
	}

	private static String nameOf(CrmServer server, String userId) {
		for (JSONObject user : server.store().list("user")) {
			if (user.optString("userId").equals(userId)) {
				return user.optString("userName", userId);
			}
		}
		return userId;
	}

	private static String customerOf(CrmServer server, JSONObject values) {
		String id = values.optString("FiledRelation1");
		JSONObject customer = empty(id) ? null : server.store().get(CrmObjectEndpoints.OBJECT, toInt(id));
		return customer == null ? "" : customer.optJSONObject("values").optString("DataName");
	}

	private static String money(double value) {
		return String.format("%.2f", value);
	}

	private static String ratio(double done, double target) {
		return target <= 0 ? "0%" : Math.round(done * 100 / target) + "%";
	}

	private static String pad(int value) {
		return value < 10 ? "0" + value : "" + value;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
