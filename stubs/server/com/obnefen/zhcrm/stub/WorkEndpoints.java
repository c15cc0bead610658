// Stand-in for the CRM backend: its work endpoints (work lists, work detail and replies, task status, transfer, comments, approvals, footmarks, track list).
package com.obnefen.zhcrm.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The work endpoints of the stand-in backend. Work items are the custom-object records
 * ({@link CrmObjectEndpoints#OBJECT}) of objectId "1" (approval), "2" (report), "-2" (task) and
 * "-3" (sign-in); this class adds to them "status" (0 new, 1 accepted / in approval, 2 finished /
 * approved, 3 refused / rejected, 5 revoked), "userIds" (participants) and, for approvals,
 * "approvers" (the next approvers' ids). Replies are "reply" records, footmarks "footmark" records
 * beside a "published" entry for every work item; track points are the "track" records that the
 * track upload saves. Register with {@link #register(CrmServer)}.
 */
public final class WorkEndpoints {

	public static final String REPLY = "reply";
	public static final String FOOTMARK = "footmark";
	/** The kind the track upload (LaunchEndpoints) saves points in. */
	static final String TRACK = "track";
	static final String USER = "user";

	private static final List<String> WORK_OBJECTS = Arrays.asList("1", "2", "-2", "-3");

	private WorkEndpoints() {
	}

	public static void register(final CrmServer server) {
		CrmServer.Endpoint list = new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return workList(server, request);
			}
		};
		server.register("WORK_LIST", list);
		server.register("WORK_REPORT_LIST", list);
		server.register("RECORD_LIST", list);
		CrmServer.Endpoint replies = new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return replyList(server, request);
			}
		};
		server.register("REPLY_LIST_DEFAULT_URL", replies);
		server.register("REPLY_LIST_SPECIAL_URL", replies);
		server.register("REPLY_LIST_TYPE_ONE_URL", replies);
		server.register("TASK_STATUS", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject record = item(server, request.param("wid"));
				if (record == null) {
					return CrmServer.fail("数据不存在");
				}
				int status = request.intParam("status", -1);
				if (status < 1 || status > 5) {
					return CrmServer.fail("状态不正确");
				}
				server.store().save(CrmObjectEndpoints.OBJECT, record.put("status", status));
				int[] motions = { 0, 7, 24, 6, 0, 20 };
				footmark(server, request, record, motions[status], "");
				return CrmServer.ok().put("msg", status == 5 ? "已撤消" : "操作成功");
			}
		});
		server.register("DATA_STATUS", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				int n = 0;
				for (String id : String.valueOf(request.param("dataIds")).split(",")) {
					JSONObject record = item(server, id.trim());
					if (record != null) {
						server.store().save(CrmObjectEndpoints.OBJECT, record.put("status", 5));
						footmark(server, request, record, 20, "");
						n++;
					}
				}
				return n == 0 ? CrmServer.fail("数据不存在") : CrmServer.ok().put("msg", "已撤消");
			}
		});
		server.register("WORK_TRANSFER", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject record = item(server, request.param("wid"));
				String userIds = request.param("userIds");
				if (record == null || userIds == null || userIds.trim().isEmpty()) {
					return CrmServer.fail(record == null ? "数据不存在" : "请选择转发人");
				}
				JSONArray participants = record.optJSONArray("userIds");
				if (participants == null) {
					participants = new JSONArray();
				}
				for (String id : userIds.split(",")) {
					participants.put(id.trim());
				}
				server.store().save(CrmObjectEndpoints.OBJECT, record.put("userIds", participants));
				return CrmServer.ok().put("msg", "转发成功");
			}
		});
		CrmServer.Endpoint comment = new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject record = item(server, request.param("dataId"));
				String memo = request.param("memo");
				if (record == null || memo == null || memo.trim().isEmpty()) {
					return CrmServer.fail(record == null ? "数据不存在" : "请填写回复内容");
				}
				saveReply(server, request, record, memo);
				footmark(server, request, record, 3, memo);
				return CrmServer.ok().put("msg", "回复成功");
			}
		};
		server.register("URL_COMMENT", comment);
		server.register("URL_OBJECT_COMMENT", comment);
		server.register("URL_PLAN_COMMENT", comment);
		server.register("URL_APPROVAL_SUBMIT", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return submitApproval(server, request);
			}
		});
		server.register("URL_APPROVAL_PROCEED", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return proceed(server, request);
			}
		});
		server.register("FOOTMARK_RECORDS", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return footmarks(server, request);
			}
		});
		server.register("TRACK_LIST_URL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return trackList(server, request);
			}
		});
	}

	// ---------------------------------------------------------------- lists and detail

	/** The work items of the objectId, newest first, paged by page / rows. */
	private static JSONObject workList(CrmServer server, Request request) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> records = server.store().list(CrmObjectEndpoints.OBJECT);
		Collections.reverse(records);
		for (JSONObject record : records) {
			if (record.optString("objectId").equals(request.param("objectId"))) {
				JSONObject values = record.getJSONObject("values");
				String id = record.optString("id");
				rows.add(new JSONObject(values.toString()).put("Id", id).put("dataId", id).put("wid", id)
					.put("ownerId", record.optString("ownerId")).put("userId", record.optString("ownerId"))
					.put("userName", userName(server, record.optString("ownerId")))
					.put("addTime", record.optString("addTime")).put("status", record.optInt("status"))
					.put("statusName", statusName(record)).put("statusStr", statusName(record))
					.put("content", values.optString("content", values.optString("DataName")))
					.put("address", values.optString("Address")));
			}
		}
		int page = Math.max(request.intParam("page", request.intParam("pageNum", 1)), 1);
		int size = Math.max(request.intParam("rows", request.intParam("pageSize", 20)), 1);
		JSONArray slice = new JSONArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			slice.put(rows.get(i));
		}
		return CrmServer.ok().put("rows", slice).put("page", page).put("total", (rows.size() + size - 1) / size)
			.put("funSet", new JSONArray().put("Add"))
			.put("ruleMap", new JSONObject().put("modelIndex", 1).put("text_title", "DataName")
				.put("text_status", "statusName").put("text_customer_1", "userName").put("text_customer_2", "addTime"))
			.put("titleMap", new JSONObject().put("userName", "发起人").put("addTime", "创建时间").put("statusName", "状态"))
			.put("fieldList", new JSONArray())
			.put("queryTerms", new JSONArray().put(new JSONObject().put("id", "-1").put("name", "全部")));
	}

	/** A page of a work item's replies; page 1 also carries the item itself. */
	private static JSONObject replyList(CrmServer server, Request request) throws JSONException {
		JSONObject record = item(server, request.param("dataId"));
		JSONObject dynamic = record != null ? null : stored(server, CrmObjectEndpoints.DYNAMIC, request.param("dataId"));
		if (dynamic != null) {
			// a follow record of a CRM record (CrmObjectEndpoints.DYNAMIC), shown as its content
			record = new JSONObject().put("id", dynamic.optString("id")).put("objectId", dynamic.optString("objectId"))
				.put("ownerId", dynamic.optString("userId")).put("addTime", dynamic.optString("addTime"));
		}
		if (record == null) {
			return CrmServer.fail("该数据已被删除").put("isExists", 1);
		}
		List<JSONObject> replies = new ArrayList<JSONObject>();
		for (JSONObject reply : server.store().list(REPLY)) {
			if (reply.optString("dataId").equals(record.optString("id"))) {
				replies.add(reply);
			}
		}
		int page = Math.max(request.intParam("pageNum", 1), 1);
		int size = Math.max(request.intParam("pageSize", 20), 1);
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * size; i < replies.size() && i < page * size; i++) {
			JSONObject reply = replies.get(i);
			JSONObject row = new JSONObject().put("eprId", reply.getInt("id")).put("memo", reply.optString("memo"))
				.put("userId", reply.optString("userId")).put("userName", userName(server, reply.optString("userId")))
				.put("position", "").put("addTime", reply.optString("addTime"));
			if (!reply.optString("replyTo").isEmpty()) {
				row.put("replyTo", reply.optString("replyTo"))
					.put("replyToName", userName(server, reply.optString("replyTo")));
			}
			rows.put(row);
		}
		JSONObject answer = CrmServer.ok().put("rows", rows).put("page", page)
			.put("total", Math.max((replies.size() + size - 1) / size, 1)).put("records", replies.size());
		if (page == 1) {
			String me = request.param("userId");
			String owner = record.optString("ownerId");
			JSONArray approvers = record.optJSONArray("approvers");
			JSONArray participants = record.optJSONArray("userIds");
			boolean mine = owner.equals(me);
			answer.put("addTime", record.optString("addTime")).put("wid", record.optString("id"))
				.put("userId", owner).put("userName", userName(server, owner))
				.put("userType", mine || contains(participants, me) || contains(approvers, me) ? 0 : 1)
				.put("statusName", statusName(record)).put("status", record.optInt("status"))
				.put("myStatus", record.optInt("status"))
				.put("dataTypeName", "-2".equals(record.optString("objectId")) ? "任务" : "")
				.put("userIds", participants == null ? new JSONArray() : participants)
				.put("dataList", dynamic != null ? new JSONArray().put(new JSONObject().put("filedName", "content")
					.put("filedLableName", "跟进内容").put("filedType", "FiledArea").put("value", dynamic.optString("content")))
					: CrmObjectEndpoints.layout(server, record.optString("objectId"), record).put(people(server, record)));
			if (record.has("approvers")) {
				boolean approving = contains(approvers, me) && record.optInt("status") < 2;
				answer.put("flowProceId", record.optString("id")).put("approvalStatus", approving ? 1 : 0)
					.put("nextNodeUsers", approving ? approvers : new JSONArray());
			}
		}
		return answer;
	}

	// ---------------------------------------------------------------- approvals

	/** A new approval: the form's values, the chosen approvers and cc users, status 0. */
	private static JSONObject submitApproval(CrmServer server, Request request) throws JSONException {
		String objectId = request.param("objectId") == null ? "1" : request.param("objectId");
		String approvalIds = request.param("approvalIds");
		if (!"1".equals(request.param("isEpr")) && (approvalIds == null || approvalIds.trim().isEmpty())
			&& (request.param("officeIds") == null || request.param("officeIds").trim().isEmpty())) {
			return CrmServer.fail("请选择审批人");
		}
		JSONObject values = new JSONObject();
		String paramsJson = request.param("paramsJson");
		if (paramsJson != null && !paramsJson.trim().isEmpty()) {
			Object parsed = new org.json.JSONTokener(paramsJson).nextValue();
			JSONArray entries = parsed instanceof JSONObject ? ((JSONObject) parsed).optJSONArray("params") : (JSONArray) parsed;
			for (int i = 0; entries != null && i < entries.length(); i++) {
				JSONObject entry = entries.optJSONObject(i);
				if (entry != null && !entry.optString("paramName").isEmpty()) {
					values.put(entry.optString("paramName"), entry.opt("paramValue") == null ? "" : entry.get("paramValue").toString());
				}
			}
		}
		if (values.optString("DataName").isEmpty()) {
			values.put("DataName", request.param("typeName") == null ? "审批" : request.param("typeName"));
		}
		JSONArray approvers = ids(approvalIds);
		JSONArray cc = ids(request.param("ccIds"));
		JSONObject record = new JSONObject().put("objectId", objectId)
			.put("typeId", request.param("typeId") == null ? "-1" : request.param("typeId"))
			.put("flowId", request.param("flowId")).put("isPublic", "0").put("ownerId", request.param("userId"))
			.put("groupId", "0").put("addTime", now()).put("values", values).put("status", 0)
			.put("approvers", approvers).put("userIds", cc).put("fileCount", request.files.size())
			.put("process", new JSONArray());
		for (int i = 0; i < approvers.length(); i++) {
			record.getJSONArray("process").put(step(server, approvers.getString(i)));
		}
		server.store().save(CrmObjectEndpoints.OBJECT, record);
		return new JSONObject().put("result", 1).put("msg", "提交成功");
	}

	/**
	 * The current approver's decision on flowProceId: proceResult "0" passes it on to nextUserId
	 * (or approves it when there is none), anything else rejects it.
	 */
	private static JSONObject proceed(CrmServer server, Request request) throws JSONException {
		JSONObject record = item(server, request.param("flowProceId"));
		if (record == null || !record.has("approvers")) {
			return CrmServer.fail("审批不存在");
		}
		if (!contains(record.optJSONArray("approvers"), request.param("userId")) || record.optInt("status") >= 2) {
			return CrmServer.fail("您不是当前审批人");
		}
		String comment = request.param("proceComment") == null ? "" : request.param("proceComment");
		String next = request.param("nextUserId");
		boolean agree = "0".equals(request.param("proceResult"));
		if (!record.has("process")) {
			record.put("process", new JSONArray());
		}
		if (agree && next != null && !next.isEmpty() && !next.equals(request.param("userId"))) {
			record.put("status", 1).put("approvers", new JSONArray().put(next));
			record.getJSONArray("process").put(step(server, next));
		} else {
			record.put("status", agree ? 2 : 3);
		}
		JSONArray process = record.getJSONArray("process");
		for (int i = 0; i < process.length(); i++) {
			JSONObject step = process.getJSONObject(i);
			if (step.optInt("result") == 1 && step.optString("userId").equals(request.param("userId"))) {
				step.put("result", agree ? 2 : 3).put("resultStr", agree ? "同意" : "驳回").put("proceComment", comment)
					.put("addTime", now());
			}
		}
		server.store().save(CrmObjectEndpoints.OBJECT, record);
		saveReply(server, request, record, (agree ? "同意" : "驳回") + (comment.isEmpty() ? "" : "：" + comment));
		footmark(server, request, record, agree ? 4 : 5, comment);
		return new JSONObject().put("result", 1).put("msg", agree ? "已同意" : "已驳回");
	}

	/** An approver's pending step of the approval's process, as ApprovalProcessActivity reads it. */
	private static JSONObject step(CrmServer server, String userId) throws JSONException {
		return new JSONObject().put("userId", userId).put("userName", userName(server, userId)).put("addTime", now())
			.put("result", 1).put("resultStr", "审批中").put("proceComment", "");
	}

	/**
	 * The people field of a work item's detail: an approval's approvers with their process steps, or
	 * the participants ("id:name") of anything else.
	 */
	private static JSONObject people(CrmServer server, JSONObject record) throws JSONException {
		if (record.has("process")) {
			JSONArray process = record.getJSONArray("process");
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < process.length(); i++) {
				names.add(process.getJSONObject(i).optString("userName"));
			}
			return new JSONObject().put("filedName", "approvers").put("filedLableName", "审批人").put("filedType", "FiledUser")
				.put("userType", "1").put("approvalType", 1).put("value", join(names)).put("processList", process);
		}
		JSONArray participants = record.optJSONArray("userIds");
		List<String> entries = new ArrayList<String>();
		for (int i = 0; participants != null && i < participants.length(); i++) {
			entries.add(participants.getString(i) + ":" + userName(server, participants.getString(i)));
		}
		return new JSONObject().put("filedName", "userIds").put("filedLableName", "参与人").put("filedType", "FiledUser")
			.put("userType", "0").put("value", join(entries));
	}

	private static String join(List<String> parts) {
		StringBuilder joined = new StringBuilder();
		for (String part : parts) {
			joined.append(joined.length() == 0 ? "" : ",").append(part);
		}
		return joined.toString();
	}

	// ---------------------------------------------------------------- footmarks and tracks

	/** Everything done on work items, newest first: each item's publishing plus the stored footmarks. */
	private static JSONObject footmarks(CrmServer server, Request request) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>(server.store().list(FOOTMARK));
		for (JSONObject record : server.store().list(CrmObjectEndpoints.OBJECT)) {
			if (WORK_OBJECTS.contains(record.optString("objectId"))) {
				all.add(entry(server, record, record.optString("ownerId"), 1, "").put("addTime", record.optString("addTime")));
			}
		}
		Collections.sort(all, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byTime = b.optString("addTime").compareTo(a.optString("addTime"));
				return byTime != 0 ? byTime : b.optInt("id") - a.optInt("id");
			}
		});
		int page = Math.max(request.intParam("pageNum", 1), 1);
		int size = Math.max(request.intParam("pageSize", 50), 1);
		JSONArray slice = new JSONArray();
		for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
			slice.put(all.get(i));
		}
		return CrmServer.ok().put("dataList", slice).put("pageNum", page).put("pageSize", size)
			.put("pageCount", Math.max((all.size() + size - 1) / size, 1));
	}

	/**
	 * goalUserId's track on goalDate ("y-M-d"): its points, the distance between them in metres, the
	 * days of that month having points, and the users whose superior is the requester.
	 */
	private static JSONObject trackList(CrmServer server, Request request) throws JSONException, ParseException {
		String userId = request.param("goalUserId") == null ? request.param("userId") : request.param("goalUserId");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Date goal = new SimpleDateFormat("y-M-d").parse(request.param("goalDate"));
		String goalDay = day.format(goal);
		String month = goalDay.substring(0, 7);
		JSONArray points = new JSONArray();
		List<String> days = new ArrayList<String>();
		double metres = 0;
		JSONObject last = null;
		for (JSONObject point : server.store().list(TRACK)) {
			String addTime = point.optString("addTime");
			if (!userId.equals(point.optString("userId")) || addTime.length() < 10) {
				continue;
			}
			if (addTime.startsWith(month) && !days.contains(addTime.substring(0, 10))) {
				days.add(addTime.substring(0, 10));
			}
			if (addTime.startsWith(goalDay)) {
				points.put(new JSONObject().put("id", point.getInt("id")).put("userName", userName(server, userId))
					.put("address", point.optString("address")).put("addTime", addTime)
					.put("x_index", point.optDouble("x_index")).put("y_index", point.optDouble("y_index"))
					.put("type", point.optInt("type")));
				if (last != null) {
					metres += distance(last.optDouble("x_index"), last.optDouble("y_index"),
						point.optDouble("x_index"), point.optDouble("y_index"));
				}
				last = point;
			}
		}
		JSONArray users = new JSONArray();
		for (JSONObject user : server.store().list(USER)) {
			if (String.valueOf(request.param("userId")).equals(user.optString("mySuperior"))) {
				users.put(new JSONObject().put("userId", user.optString("userId")).put("userName", user.optString("userName")));
			}
		}
		return CrmServer.ok().put("distance", (int) Math.round(metres)).put("dateList", new JSONArray(days))
			.put("dataList", points).put("userList", users);
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject item(CrmServer server, String id) {
		JSONObject record = stored(server, CrmObjectEndpoints.OBJECT, id);
		return record != null && WORK_OBJECTS.contains(record.optString("objectId")) ? record : null;
	}

	/** The record of the kind with the id, or null when there is none or the id is no number. */
	private static JSONObject stored(CrmServer server, String kind, String id) {
		try {
			return server.store().get(kind, Integer.parseInt(id.trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static void saveReply(CrmServer server, Request request, JSONObject record, String memo) throws JSONException {
		server.store().save(REPLY, new JSONObject().put("dataId", record.optString("id"))
			.put("objectId", record.optString("objectId")).put("userId", request.param("userId"))
			.put("replyTo", request.param("replyTo") == null ? "" : request.param("replyTo"))
			.put("memo", memo).put("addTime", now()));
	}

	private static void footmark(CrmServer server, Request request, JSONObject record, int motion, String content)
		throws JSONException {
		if (motion > 0) {
			server.store().save(FOOTMARK, entry(server, record, request.param("userId"), motion, content));
		}
	}

	/** A footmark row as FootMarksAdapter reads it. */
	private static JSONObject entry(CrmServer server, JSONObject record, String userId, int motion, String content)
		throws JSONException {
		String objectId = record.optString("objectId");
		return new JSONObject().put("addTime", now()).put("userId", userId).put("userName", userName(server, userId))
			.put("motion", motion).put("businessObjectId", objectId).put("businessObjectName", objectName(objectId))
			.put("businessDataId", record.optString("id"))
			.put("businessDataName", record.getJSONObject("values").optString("DataName"))
			.put("addDataUserName", userName(server, record.optString("ownerId")))
			.put("replyUserName", "").put("content", content).put("groupName", "").put("groupId", 0);
	}

	private static String objectName(String objectId) {
		return "1".equals(objectId) ? "审批" : "2".equals(objectId) ? "报告" : "-2".equals(objectId) ? "任务" : "签到";
	}

	private static String statusName(JSONObject record) {
		int status = record.optInt("status");
		if (record.has("approvers")) {
			return status == 2 ? "已通过" : status == 3 ? "已驳回" : status == 5 ? "已撤消" : "审批中";
		}
		String[] names = { "未接受", "进行中", "已完成", "已拒绝", "", "已撤消" };
		return status >= 0 && status < names.length ? names[status] : "";
	}

	/** The account's name, or the id when no account has it. */
	private static String userName(CrmServer server, String userId) {
		for (JSONObject user : server.store().list(USER)) {
			if (user.optString("userId").equals(userId) && !user.optString("userName").isEmpty()) {
				return user.optString("userName");
			}
		}
		return userId == null ? "" : userId;
	}

	static boolean contains(JSONArray ids, String id) {
		for (int i = 0; ids != null && id != null && i < ids.length(); i++) {
			if (id.equals(ids.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray ids(String joined) {
		JSONArray array = new JSONArray();
		if (joined != null) {
			for (String id : joined.split(",")) {
				if (!id.trim().isEmpty()) {
					array.put(id.trim());
				}
			}
		}
		return array;
	}

	/** Metres between two bd09ll points along the earth's surface. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
