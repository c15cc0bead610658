// Stand-in for the CRM backend: its communication and profile endpoints (calls, messages, meetings, record lists and details, vote callees, fax files, expenses, balance, profile, avatar).
package com.obnefen.zhcrm.stub;

import static com.obnefen.zhcrm.stub.Values.empty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The endpoints of the dialer, messages, meetings, record lists and details, fax files, expenses,
 * the balance and the profile. They act for the account ("user" record of LaunchEndpoints) of the
 * request's userId and sessionId. Calls placed ("call"), messages ("message") and meetings
 * ("meeting") are kept and listed again, also as the record lists of types 1, 2 and 4 with their
 * details and costs; voice notices, votes and faxes ("record") are kept only as given to the store.
 * The profile update and the avatar upload change the account. Register with
 * {@link #register(CrmServer)}.
 */
public final class MoreEndpoints {

	public static final String CALL = "call";
	public static final String MESSAGE = "message";
	public static final String MEETING = "meeting";
	/** Recharges of an account {userId, title, content, money, addTime}. */
	public static final String RECHARGE = "recharge";
	/**
	 * A communication record that the app does not make itself {userId, recordType (5 语音通知, 6 语音投票,
	 * 9 传真), title, content, phones, names, cost, addTime}; its callees are VOTE_CALLEE, its files FAX_FILE.
	 */
	public static final String RECORD = "record";
	/** Callees of a vote record {recordId, answerName, mobile, submitStatus, returnKey, cost, duration}; cost (yuan) and duration (seconds) are plain numbers, the app adds the units. */
	public static final String VOTE_CALLEE = "voteCallee";
	/** Files of a fax record {recordId, fileName, fileLength, fileFlag, tableFlag}; bytes at {@link #faxPath}. */
	public static final String FAX_FILE = "faxFile";
	/** An account's track setting {userId, hour, minute, refresh, uploadTime, isWarn}. */
	public static final String TRACK_SETTING = "trackSetting";

	private MoreEndpoints() {
	}

	public static void register(final CrmServer server) {
		server.register("UPDATE_USER_INFO", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				return updateUser(server, request, user);
			}
		});
		server.register("QUERY_BALANCE", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				return CrmServer.ok().put("balance", user.optString("balance", "0"));
			}
		});
		server.register("UPLOAD_HEAD_IMAGE", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				Request.Upload image = request.files.get("imagepath");
				if (image == null) {
					return CrmServer.fail("没有上传的图片");
				}
				// Avatars are served at head/<userId> (where the app's avatar loader asks).
				String path = "head/" + user.getString("userId");
				server.store().putBlob("/" + path, image.bytes);
				user.put("avatarUrl", path).put("pictureId", request.param("pictureId"));
				server.store().save(LaunchEndpoints.USER, user);
				return CrmServer.ok().put("path", path);
			}
		});
		server.register("callbackDialUrl", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				if (empty(request.param("exhaledPhone")) || empty(request.param("answerPhone"))) {
					return CrmServer.fail("号码不能为空");
				}
				JSONObject call = copy(request, user, "exhaledPhone", "answerPhone", "answerName", "callNumber",
					"objectId", "dataId");
				server.store().save(CALL, call);
				call.put("sid", "call" + call.getInt("id"));
				return CrmServer.ok().put("sid", call.getString("sid"));
			}
		});
		server.register("CALL_RECORDS", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				List<JSONObject> calls = own(server, CALL, user);
				Collections.reverse(calls);
				return CrmServer.ok().put("dataList", new JSONArray(calls));
			}
		});
		server.register("SEND_MESSAGE", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				if (empty(request.param("phones")) || empty(request.param("content"))) {
					return CrmServer.fail("接收人和内容不能为空");
				}
				server.store().save(MESSAGE, copy(request, user, "sendType", "phones", "names", "title", "content",
					"sendTime"));
				return CrmServer.ok();
			}
		});
		server.register("START_MEETING", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				if (empty(request.param("title")) || empty(request.param("phones"))) {
					return CrmServer.fail("会议主题和与会人不能为空");
				}
				server.store().save(MEETING, copy(request, user, "title", "phones", "names"));
				JSONArray states = new JSONArray();
				for (String phone : request.param("phones").split(",")) {
					states.put(new JSONObject().put("number", phone).put("state", "RINGING"));
				}
				return CrmServer.ok().put("dataList", states);
			}
		});
		server.register("COMM_RECORDS", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				int recordType = request.intParam("recordType", 0);
				if (recordType == 3) {
					for (JSONObject dynamic : server.store().list(CrmObjectEndpoints.DYNAMIC)) {
						if (dynamic.optString("businessDataId").equals(request.param("dataId"))) {
							rows.add(new JSONObject().put("id", dynamic.getInt("id"))
								.put("title", dynamic.optString("ownerName")).put("content", dynamic.optString("content"))
								.put("addTime", dynamic.optString("addTime")));
						}
					}
				} else if (recordType == 8) {
					rows = own(server, RECHARGE, user);
				} else {
					rows = commRecords(server, user, recordType);
				}
				return page(rows, request);
			}
		});
		server.register("RECORD_DETAILS", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				int id = request.intParam("recordId", -1);
				for (String kind : new String[] { CALL, MEETING, MESSAGE, RECORD }) {
					JSONObject record = server.store().get(kind, id);
					if (record != null && user.getString("userId").equals(record.optString("userId"))) {
						String[] phones = record.optString("phones", record.optString("answerPhone")).split(",");
						String[] names = record.optString("names", record.optString("answerName")).split(",", -1);
						for (int i = 0; i < phones.length; i++) {
							rows.add(new JSONObject().put("title", i < names.length ? names[i] : "")
								.put("content", phones[i]).put("addTime", record.optString("addTime")));
						}
					}
				}
				return page(rows, request);
			}
		});
		server.register("VOTE_RECORDS", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				boolean pending = "1".equals(request.param("pending"));
				JSONArray rows = new JSONArray();
				for (JSONObject callee : server.store().list(VOTE_CALLEE)) {
					if (callee.optString("recordId").equals(request.param("recordId"))
							&& (!pending || callee.optInt("submitStatus") <= 1)) {
						rows.put(callee);
					}
				}
				return CrmServer.ok().put("dataList", rows);
			}
		});
		server.register("FAX_FILES", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				JSONArray rows = new JSONArray();
				long total = 0;
				for (JSONObject file : server.store().list(FAX_FILE)) {
					if (file.optString("recordId").equals(request.param("recordId"))) {
						rows.put(new JSONObject().put("fileId", file.getInt("id")).put("fileName", file.getString("fileName"))
							.put("fileLength", String.valueOf(file.optLong("fileLength")))
							.put("fileFlag", file.optString("fileFlag")).put("tableFlag", file.optString("tableFlag")));
						total += file.optLong("fileLength");
					}
				}
				return CrmServer.ok().put("allFileLength", String.valueOf(total)).put("dataList", rows);
			}
		});
		server.register("FAX_FILE_DOWNLOAD", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				JSONObject file = server.store().get(FAX_FILE, request.intParam("id", -1));
				if (file == null || server.store().blob(faxPath(file)) == null) {
					return CrmServer.fail("文件不存在");
				}
				return CrmServer.ok().put(CrmServer.BLOB, faxPath(file));
			}
		});
		server.register("EXPENSE_DETAILS", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				String start = request.param("startDate");
				String end = request.param("endDate");
				double sms = 0, meet = 0, ctd = 0, voice = 0, fax = 0;
				for (JSONObject record : inRange(own(server, RECORD, user), start, end)) {
					if (record.optInt("recordType") == 9) {
						fax += record.optDouble("cost", 0);
					} else {
						voice += record.optDouble("cost", 0);
					}
				}
				for (JSONObject message : inRange(own(server, MESSAGE, user), start, end)) {
					sms += message.optDouble("cost", 0);
				}
				for (JSONObject meeting : inRange(own(server, MEETING, user), start, end)) {
					meet += meeting.optDouble("cost", 0);
				}
				for (JSONObject call : inRange(own(server, CALL, user), start, end)) {
					ctd += call.optDouble("cost", 0);
				}
				return CrmServer.ok().put("totalprice", sms + meet + ctd + voice + fax).put("smsCost", sms)
					.put("voiceCost", voice).put("ctdCost", ctd).put("meetCost", meet).put("faxCost", fax);
			}
		});
		server.register("URL_GET_TRACK_SETTING", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				return CrmServer.ok().put("data", trackSetting(server, user));
			}
		});
		server.register("URL_SAVE_TRACK_SETTING", new UserEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject user) throws Exception {
				JSONObject setting = trackSetting(server, user);
				for (String field : new String[] { "hour", "minute", "refresh", "uploadTime", "isWarn" }) {
					setting.put(field, request.intParam(field, setting.getInt(field)));
				}
				server.store().save(TRACK_SETTING, setting);
				return CrmServer.ok();
			}
		});
	}

	/**
	 * The account's records of a communication type, newest first: 1 calls, 2 messages and 4 meetings
	 * as the app made them, 5, 6 and 9 from RECORD. A row has the audioUrl of the record's recording
	 * where the stand-in keeps one, at /audio/<id>.mp3.
	 */
	private static List<JSONObject> commRecords(CrmServer server, JSONObject user, int recordType) throws JSONException {
		String kind = recordType == 1 ? CALL : recordType == 2 ? MESSAGE : recordType == 4 ? MEETING : RECORD;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject record : own(server, kind, user)) {
			if (kind.equals(RECORD) && record.optInt("recordType") != recordType) {
				continue;
			}
			String names = record.optString("names", record.optString("answerName"));
			String phones = record.optString("phones", record.optString("answerPhone"));
			String title = record.optString("title");
			JSONObject row = new JSONObject().put("id", record.getInt("id")).put("addTime", record.optString("addTime"))
				.put("title", !empty(title) ? title : !empty(names) ? names : phones)
				.put("content", kind.equals(CALL) ? phones : kind.equals(MEETING) ? names : record.optString("content"));
			String audio = "/audio/" + record.getInt("id") + ".mp3";
			if (server.store().blob(audio) != null) {
				row.put("audioUrl", server.url(audio));
			}
			rows.add(0, row);
		}
		return rows;
	}

	/** Where a fax file's bytes are stored ({@link Store#putBlob}): /fax/<id>/<fileName>. */
	public static String faxPath(JSONObject file) throws JSONException {
		return "/fax/" + file.getInt("id") + "/" + file.getString("fileName");
	}

	/** The account's track setting; a new account's ends at 18:00 (the app's own default). */
	private static JSONObject trackSetting(CrmServer server, JSONObject user) throws JSONException {
		List<JSONObject> settings = own(server, TRACK_SETTING, user);
		if (!settings.isEmpty()) {
			return settings.get(0);
		}
		return server.store().save(TRACK_SETTING, new JSONObject().put("userId", user.getString("userId"))
			.put("hour", 18).put("minute", 0).put("refresh", 5).put("uploadTime", 15).put("isWarn", 1));
	}

	/** An endpoint that answers only for a signed-in account whose trial has not ended. */
	private abstract static class UserEndpoint implements CrmServer.Endpoint {
		final CrmServer server;

		UserEndpoint(CrmServer server) {
			this.server = server;
		}

		@Override
		public JSONObject handle(Request request) throws Exception {
			String userId = request.param("userId");
			String session = request.param("sessionId");
			for (JSONObject user : server.store().list(LaunchEndpoints.USER)) {
				if (userId != null && userId.equals(user.optString("userId", null))) {
					String trialEnd = user.optString("trialEnd", null);
					if (session == null || !session.equals(user.optString("sessionId"))
							|| (trialEnd != null && LaunchEndpoints.now().compareTo(trialEnd) >= 0)) {
						break;
					}
					return handle(request, user);
				}
			}
			return CrmServer.fail("登录已失效，请重新登录").put("result", -1);
		}

		abstract JSONObject handle(Request request, JSONObject user) throws Exception;
	}

	/** flag 0 the profile's contact fields, 1 the answer number, 4 the superior. */
	private static JSONObject updateUser(CrmServer server, Request request, JSONObject user) throws JSONException {
		int flag = request.intParam("flag", -1);
		String[] fields;
		if (flag == 0) {
			fields = new String[] { "qq", "sex", "email", "mobile", "phone", "mobile2", "phone2", "fax" };
		} else if (flag == 1) {
			fields = new String[] { "terminal" };
		} else if (flag == 4) {
			fields = new String[] { "mySuperior" };
		} else {
			return CrmServer.fail("参数错误");
		}
		for (String field : fields) {
			String value = request.param(field);
			user.put(field, "sex".equals(field) ? Integer.valueOf(request.intParam(field, 1)) : value == null ? "" : value);
		}
		server.store().save(LaunchEndpoints.USER, user);
		return CrmServer.ok();
	}

	private static JSONObject copy(Request request, JSONObject user, String... fields) throws JSONException {
		JSONObject record = new JSONObject().put("userId", user.getString("userId")).put("addTime", LaunchEndpoints.now());
		for (String field : fields) {
			record.put(field, request.param(field) == null ? "" : request.param(field));
		}
		return record;
	}

	private static List<JSONObject> own(CrmServer server, String kind, JSONObject user) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject record : server.store().list(kind)) {
			if (user.getString("userId").equals(record.optString("userId"))) {
				list.add(record);
			}
		}
		return list;
	}

	/** The records whose addTime lies within [start, end] ("yyyy-MM-dd HH:mm:ss" compare as text). */
	private static List<JSONObject> inRange(List<JSONObject> records, String start, String end) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject record : records) {
			String time = record.optString("addTime");
			if ((start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0)) {
				list.add(record);
			}
		}
		return list;
	}

	/** dataList of page "page" with "rows" rows, and pageCount. */
	private static JSONObject page(List<JSONObject> rows, Request request) throws JSONException {
		int size = Math.max(1, request.intParam("rows", 20));
		int page = Math.max(1, request.intParam("page", 1));
		JSONArray dataList = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			dataList.put(rows.get(i));
		}
		return CrmServer.ok().put("dataList", dataList).put("pageCount", Math.max(1, (rows.size() + size - 1) / size));
	}
}
