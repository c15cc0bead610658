// Stand-in for the CRM backend: its schedule endpoints (list, add, update, delete, replies, comment).
package com.obnefen.zhcrm.stub;

import static com.obnefen.zhcrm.stub.Values.toInt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The schedule endpoints of the stand-in backend. Schedules are "schedule" records
 * ({@link LaunchEndpoints#SCHEDULE}, which the home card reads too): {id, userId (creator),
 * startTime (= remindTime), content, multiAheadTime, endTime, repeatType, isOnlyme, isRemind,
 * objectId, dataId, recvUsers (ids, comma-joined), addTime}. A user sees the schedules he made or
 * takes part in; a repeating one (repeatType 1 day, 2 week, 3 month, 4 year) falls on every such
 * day from its start up to its end date ("1900-01-01" or empty: never ends). Replies are
 * "scheduleComment" records. Register with {@link #register(CrmServer)}.
 */
public final class ScheduleEndpoints {

	public static final String COMMENT = "scheduleComment";

	/** The reminder choices (minutes ahead) and their names, as the reminder screen offers them. */
	private static final int[] AHEAD = { 0, 5, 10, 30, 60, 120, 1440, 2880, 10080 };
	private static final String[] AHEAD_NAMES = { "事件发生时", "提前5分钟", "提前10分钟", "提前30分钟", "提前1小时",
		"提前2小时", "提前1天", "提前2天", "提前1周" };
	/** Names of the objects a schedule can be linked to. */
	private static final String[][] OBJECT_NAMES = { { "5", "客户" }, { "6", "机会" }, { "7", "联系人" }, { "8", "成交" } };

	private ScheduleEndpoints() {
	}

	public static void register(final CrmServer server) {
		server.register("schedule_list", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return list(server, request);
			}
		});
		server.register("ADD_SCHEDULE", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject form = new JSONObject(request.param("formData"));
				if (form.optString("content").trim().isEmpty()) {
					return CrmServer.fail("日程内容不能为空");
				}
				if (parse(form.optString("remindTime"), "yyyy-MM-dd HH:mm:ss") == null) {
					return CrmServer.fail("请选择执行时间");
				}
				JSONObject record = new JSONObject()
					.put("userId", request.param("userId"))
					.put("startTime", form.getString("remindTime"))
					.put("content", form.getString("content"))
					.put("multiAheadTime", form.optString("multiAheadTime", "0"))
					.put("isRemind", "-1".equals(form.optString("multiAheadTime")) ? -1 : 1)
					.put("endTime", form.optString("endTime"))
					.put("repeatType", form.optInt("repeatType", -1))
					.put("isOnlyme", form.optString("isOnlyme", "2"))
					.put("objectId", form.optString("objectId"))
					.put("dataId", form.optString("dataId"))
					.put("recvUsers", form.optString("recvUsers", request.param("userId")))
					.put("addTime", LaunchEndpoints.now());
				server.store().save(LaunchEndpoints.SCHEDULE, record);
				return CrmServer.ok().put("msg", "保存成功");
			}
		});
		server.register("UPDATE_SCHEDULE", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject form = new JSONObject(request.param("formData"));
				JSONObject record = server.store().get(LaunchEndpoints.SCHEDULE, form.optInt("id", -1));
				if (record == null) {
					return CrmServer.fail("日程不存在");
				}
				if (!record.optString("userId").equals(request.param("userId"))) {
					return CrmServer.fail("只有创建人可以修改日程");
				}
				if (form.has("remindTime")) {
					record.put("startTime", form.getString("remindTime"));
				}
				if (form.has("multiAheadTime")) {
					record.put("multiAheadTime", form.getString("multiAheadTime"));
				}
				if (form.has("isRemind")) {
					record.put("isRemind", form.getInt("isRemind"));
				}
				if (form.has("endTimeStr")) {
					String end = form.getString("endTimeStr");
					record.put("endTime", end.length() == 10 ? end + " 00:00:00" : end);
				}
				if (form.has("repeatType")) {
					record.put("repeatType", form.getInt("repeatType"));
				}
				server.store().save(LaunchEndpoints.SCHEDULE, record);
				return CrmServer.ok();
			}
		});
		server.register("DELETE_SCHEDULE", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				int id = request.intParam("dataId", -1);
				JSONObject record = server.store().get(LaunchEndpoints.SCHEDULE, id);
				if (record == null) {
					return CrmServer.fail("日程不存在");
				}
				if (!record.optString("userId").equals(request.param("userId"))) {
					return CrmServer.fail("只有创建人可以删除日程");
				}
				server.store().delete(LaunchEndpoints.SCHEDULE, id);
				for (JSONObject comment : server.store().list(COMMENT)) {
					if (comment.optInt("dataId") == id) {
						server.store().delete(COMMENT, comment.getInt("id"));
					}
				}
				return CrmServer.ok().put("msg", "删除成功");
			}
		});
		server.register("SCHEDULE_REPLY_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return replies(server, request);
			}
		});
		server.register("URL_SCHEDULE_COMMENT", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject schedule = server.store().get(LaunchEndpoints.SCHEDULE, request.intParam("dataId", -1));
				if (schedule == null) {
					return CrmServer.fail("日程不存在");
				}
				String memo = request.param("memo");
				if (memo == null || memo.trim().isEmpty()) {
					return CrmServer.fail("回复内容不能为空");
				}
				String userId = request.param("userId");
				String replyTo = request.param("replyTo");
				JSONObject user = user(server, userId);
				JSONObject comment = new JSONObject()
					.put("dataId", schedule.getInt("id"))
					.put("userId", userId)
					.put("userName", name(server, userId))
					.put("office", user == null ? "" : user.optString("office"))
					.put("position", user == null ? "" : user.optString("position"))
					.put("memo", memo)
					.put("replyTo", replyTo == null ? "" : replyTo)
					.put("replyToName", replyTo == null || replyTo.isEmpty() ? "" : name(server, replyTo))
					.put("status", 1)
					.put("Wid", 0)
					.put("addTime", LaunchEndpoints.now());
				server.store().save(COMMENT, comment);
				return CrmServer.ok().put("msg", "回复成功");
			}
		});
	}

	/**
	 * dataList: one entry per day of the month timeStr ("yyyy-MM") on which a schedule (bizType 0)
	 * or a task (bizType 1) of the user falls; scheDayList: those of the day execDate, as a
	 * JSON array in a string.
	 */
	private static JSONObject list(CrmServer server, Request request) throws JSONException {
		String userId = request.param("userId");
		String month = request.param("timeStr");
		String day = request.param("execDate");
		if (month == null && day != null && day.length() >= 7) {
			month = day.substring(0, 7);
		}
		JSONArray marks = new JSONArray();
		Date first = parse(month + "-01", "yyyy-MM-dd");
		if (first != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(first);
			int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int d = 1; d <= days; d++) {
				String date = String.format("%s-%02d", month, d);
				for (JSONObject item : dayItems(server, userId, date)) {
					marks.put(new JSONObject().put("time", date).put("bizType", item.getInt("bizType")));
				}
			}
		}
		JSONArray dayList = new JSONArray();
		if (day != null) {
			for (JSONObject item : dayItems(server, userId, day)) {
				dayList.put(item);
			}
		}
		return CrmServer.ok().put("dataList", marks).put("scheDayList", dayList.toString());
	}

	/**
	 * The user's schedules falling on the date, by time, and the tasks (work records of objectId
	 * "-2") he owns or takes part in that were given that day (a task has no due date).
	 */
	private static List<JSONObject> dayItems(CrmServer server, String userId, String date) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		List<JSONObject> schedules = server.store().list(LaunchEndpoints.SCHEDULE);
		Collections.sort(schedules, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return time(a).compareTo(time(b));
			}
		});
		for (JSONObject record : schedules) {
			if (takesPart(record, userId) && fallsOn(record, date)) {
				String start = record.optString("startTime");
				items.add(new JSONObject().put("id", record.getInt("id")).put("bizType", 0)
					.put("showTimeStr", start.length() >= 16 ? start.substring(11, 16) : start)
					.put("multiAheadTime", record.optString("multiAheadTime", "-1"))
					.put("content", record.optString("content")));
			}
		}
		for (JSONObject record : server.store().list(CrmObjectEndpoints.OBJECT)) {
			if (LaunchEndpoints.TASK_OBJECT.equals(record.optString("objectId")) && userId != null
				&& (userId.equals(record.optString("ownerId")) || WorkEndpoints.contains(record.optJSONArray("userIds"), userId))
				&& record.optString("addTime").startsWith(date)) {
				items.add(new JSONObject().put("id", record.getInt("id")).put("bizType", 1)
					.put("content", record.getJSONObject("values").optString("DataName")));
			}
		}
		return items;
	}

	private static String time(JSONObject schedule) {
		String start = schedule.optString("startTime");
		return start.length() >= 11 ? start.substring(11) : "";
	}

	private static boolean takesPart(JSONObject schedule, String userId) {
		if (userId == null) {
			return false;
		}
		if (userId.equals(schedule.optString("userId"))) {
			return true;
		}
		for (String id : schedule.optString("recvUsers").split(",")) {
			if (userId.equals(id.trim())) {
				return true;
			}
		}
		return false;
	}

	/** Whether the schedule starts on the date or repeats onto it (up to its end date). */
	static boolean fallsOn(JSONObject schedule, String date) {
		String start = schedule.optString("startTime");
		if (start.length() < 10) {
			return false;
		}
		String startDay = start.substring(0, 10);
		if (startDay.equals(date)) {
			return true;
		}
		int repeat = schedule.optInt("repeatType", -1);
		if (repeat < 1 || repeat > 4 || date.compareTo(startDay) < 0) {
			return false;
		}
		String end = schedule.optString("endTime");
		if (end.length() >= 10 && !end.startsWith("1900-01-01") && date.compareTo(end.substring(0, 10)) > 0) {
			return false;
		}
		Date from = parse(startDay, "yyyy-MM-dd");
		Date day = parse(date, "yyyy-MM-dd");
		if (from == null || day == null) {
			return false;
		}
		Calendar a = Calendar.getInstance();
		a.setTime(from);
		Calendar b = Calendar.getInstance();
		b.setTime(day);
		switch (repeat) {
			case 1:
				return true;
			case 2:
				return a.get(Calendar.DAY_OF_WEEK) == b.get(Calendar.DAY_OF_WEEK);
			case 3:
				return a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
			default:
				return a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
					&& a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
		}
	}

	/** The schedule (data) and one page of its replies, newest first; total is the page count. */
	private static JSONObject replies(CrmServer server, Request request) throws JSONException {
		JSONObject schedule = server.store().get(LaunchEndpoints.SCHEDULE, request.intParam("dataId", -1));
		if (schedule == null || !takesPart(schedule, request.param("userId"))) {
			return CrmServer.fail(schedule == null ? "该日程已被删除" : "您不是该日程的参与人");
		}
		String creator = schedule.optString("userId");
		JSONObject creatorRecord = user(server, creator);
		String aheadTime = schedule.optString("multiAheadTime", "0");
		StringBuilder names = new StringBuilder();
		for (String id : schedule.optString("recvUsers").split(",")) {
			if (!id.trim().isEmpty()) {
				names.append(names.length() > 0 ? "," : "").append(name(server, id.trim()));
			}
		}
		String objectId = schedule.optString("objectId");
		String dataId = schedule.optString("dataId");
		String objName = "null";
		String objDataName = "null";
		JSONObject linked = dataId.isEmpty() ? null : server.store().get(CrmObjectEndpoints.OBJECT, toInt(dataId));
		if (linked != null) {
			objName = objectName(objectId);
			objDataName = linked.optJSONObject("values") == null ? "" : linked.getJSONObject("values").optString("DataName");
		}
		JSONObject data = new JSONObject()
			.put("userId", creator)
			.put("userName", name(server, creator))
			.put("headImgKey", creatorRecord == null ? "" : creatorRecord.optString("headImgKey"))
			.put("addTimeStr", schedule.optString("addTime"))
			.put("content", schedule.optString("content"))
			.put("multiAheadTime", aheadTime)
			.put("multiAheadTimeNames", aheadNames(aheadTime))
			.put("repeatType", schedule.optInt("repeatType", -1))
			.put("endTime", schedule.optString("endTime").isEmpty() ? "1900-01-01 00:00:00" : schedule.optString("endTime"))
			.put("remindTime", schedule.optString("startTime"))
			.put("dataId", dataId)
			.put("objectId", objectId)
			.put("objName", objName)
			.put("objDataName", objDataName)
			.put("recvUsers", names.toString())
			.put("recvUserIds", schedule.optString("recvUsers"));

		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (JSONObject comment : server.store().list(COMMENT)) {
			if (comment.optInt("dataId") == schedule.getInt("id")) {
				comments.add(0, comment);
			}
		}
		int pageSize = Math.max(1, request.intParam("pageSize", 20));
		int pageNum = Math.max(1, request.intParam("pageNum", 1));
		int pages = Math.max(1, (comments.size() + pageSize - 1) / pageSize);
		JSONArray rows = new JSONArray();
		for (int i = (pageNum - 1) * pageSize; i < Math.min(comments.size(), pageNum * pageSize); i++) {
			rows.put(comments.get(i));
		}
		return CrmServer.ok().put("data", data).put("total", pages).put("page", pageNum)
			.put("records", comments.size()).put("rows", rows);
	}

	/** "5,60" gives "提前5分钟,提前1小时"; "-1" gives "不提醒". */
	static String aheadNames(String aheadTime) {
		if ("-1".equals(aheadTime)) {
			return "不提醒";
		}
		StringBuilder names = new StringBuilder();
		for (String value : aheadTime.split(",")) {
			for (int i = 0; i < AHEAD.length; i++) {
				if (value.trim().equals(String.valueOf(AHEAD[i]))) {
					names.append(names.length() > 0 ? "," : "").append(AHEAD_NAMES[i]);
				}
			}
		}
		return names.toString();
	}

	private static String objectName(String objectId) {
		for (String[] pair : OBJECT_NAMES) {
			if (pair[0].equals(objectId)) {
				return pair[1];
			}
		}
		return "业务";
	}

	static JSONObject user(CrmServer server, String userId) {
		for (JSONObject user : server.store().list(LaunchEndpoints.USER)) {
			if (user.optString("userId").equals(userId)) {
				return user;
			}
		}
		return null;
	}

	static String name(CrmServer server, String userId) {
		JSONObject user = user(server, userId);
		return user == null ? userId : user.optString("userName", userId);
	}

	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
