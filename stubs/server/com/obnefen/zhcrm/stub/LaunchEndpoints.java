// Stands in for the CRM backend's start-up endpoints: login and trial login, register with an SMS code, find password, app config, address book sync, work counts, home cards, check-in and track upload.
package com.obnefen.zhcrm.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts ("user" records) come from launch-data.json (src/test/resources, same package) and
 * from registrations. A login gives the account a new sessionId; the endpoints that act for a user
 * find it by the userId and sessionId that the app sends with every request. SMS codes are not sent
 * anywhere: each is kept per phone (SMS_CODE records) and printed to the log. Register with {@link #register}.
 */
public final class LaunchEndpoints {

	public static final String USER = "user";
	public static final String CHECK_IN = "checkIn";
	public static final String TRACK = "track";
	public static final String STATION = "station";
	/** The one APP_CONFIG reply (without result), loaded from launch-data.json. */
	public static final String APP_CONFIG = "appConfig";
	/** SMS codes sent: phone, codeType (11 register, 12 find password) and code. */
	public static final String SMS_CODE = "smsCode";
	/** The kind ScheduleEndpoints saves schedules in; the schedule card reads it. */
	public static final String SCHEDULE = "schedule";
	/** Work items are CrmObjectEndpoints' object records of these objectIds (see WorkEndpoints). */
	static final String APPROVAL_OBJECT = "1";
	static final String REPORT_OBJECT = "2";
	static final String TASK_OBJECT = "-2";

	/** How long a trial login lasts. */
	static final long TRIAL_MILLIS = 30 * 60 * 1000L;
	/** The home check-in card's four slots, in the order the day's check-ins fill them. */
	private static final String[] SLOTS = { "amBeginMap", "amEndMap", "pmBeginMap", "pmEndMap" };

	private final CrmServer server;
	/** Phones that passed register step 1. */
	private final Set<String> verifiedPhones = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	private final SecureRandom random = new SecureRandom();

	private LaunchEndpoints(CrmServer server, JSONObject data) throws JSONException {
		this.server = server;
		server.store().save(APP_CONFIG, data.getJSONObject("appConfig"));
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.getJSONObject(i);
			account.put("modifyTime", now());
			server.store().save(USER, account);
		}
	}

	/** Loads launch-data.json into the server's store and registers the endpoints. */
	public static void register(CrmServer server) {
		LaunchEndpoints endpoints;
		try {
			byte[] data = Request.readAll(LaunchEndpoints.class.getResourceAsStream("launch-data.json"));
			endpoints = new LaunchEndpoints(server, new JSONObject(new String(data, "UTF-8")));
		} catch (IOException e) {
			throw new IllegalStateException("launch-data.json", e);
		} catch (JSONException e) {
			throw new IllegalStateException("launch-data.json", e);
		}
		String[] fields = { "LOGIN_URL", "EXPERIENCE_LOGIN_URL", "SMS_CODE_URL", "REGISTER_CHECK_URL",
				"REGISTER_URL", "FIND_PWD_URL", "APP_CONFIG", "ADDRESS_BOOK_SYNC_URL", "WORK_COUNT_URL",
				"HOME_CARD_URL", "CHECK_IN_URL", "TRACK_UPLOAD" };
		for (String field : fields) {
			server.register(field, endpoints.new Route(field));
		}
	}

	/** One registered URL, named by its ApiUrls field; handle dispatches on the name. */
	private class Route implements CrmServer.Endpoint {
		final String field;

		Route(String field) {
			this.field = field;
		}

		@Override
		public JSONObject handle(Request request) throws Exception {
			if (field.equals("LOGIN_URL")) {
				return login(request);
			} else if (field.equals("EXPERIENCE_LOGIN_URL")) {
				return trialLogin();
			} else if (field.equals("SMS_CODE_URL")) {
				return smsCode(request);
			} else if (field.equals("REGISTER_CHECK_URL")) {
				return registerCheck(request);
			} else if (field.equals("REGISTER_URL")) {
				return register(request);
			} else if (field.equals("FIND_PWD_URL")) {
				return findPwd(request);
			} else if (field.equals("APP_CONFIG")) {
				JSONObject config = new JSONObject(server.store().list(APP_CONFIG).get(0).toString());
				config.remove("id");
				return config.put("result", 1);
			}
			JSONObject user = sessionUser(request);
			if (user == null) {
				return CrmServer.fail("登录已失效，请重新登录").put("result", -1);
			}
			if (field.equals("ADDRESS_BOOK_SYNC_URL")) {
				return syncContacts(request);
			} else if (field.equals("WORK_COUNT_URL")) {
				return CrmServer.ok().put("approveCount", open(APPROVAL_OBJECT).size())
						.put("reportCount", open(REPORT_OBJECT).size()).put("taskCount", open(TASK_OBJECT).size());
			} else if (field.equals("HOME_CARD_URL")) {
				return homeCards(request, user);
			} else if (field.equals("CHECK_IN_URL")) {
				return checkIn(request, user);
			}
			return uploadTrack(request, user);
		}
	}

	// ---------------------------------------------------------------- accounts

	private JSONObject login(Request request) throws JSONException {
		String userId = request.param("userId");
		String pwd = request.param("userPwd");
		JSONObject user = findUser("userId", userId);
		if (user == null || pwd == null || !pwd.equals(user.optString("userPwd"))) {
			return CrmServer.fail("账号或密码错误");
		}
		return startSession(user);
	}

	/** A new trial account each time, ending TRIAL_MILLIS from now. */
	private JSONObject trialLogin() throws JSONException {
		JSONObject user = new JSONObject().put("userName", "体验用户").put("companyName", "体验企业")
				.put("trialEnd", format(new Date(System.currentTimeMillis() + TRIAL_MILLIS)));
		server.store().save(USER, user);
		user.put("userId", "ty" + user.getInt("id"));
		return startSession(user).put("experienceTime", user.getString("trialEnd"));
	}

	private JSONObject startSession(JSONObject user) throws JSONException {
		user.put("sessionId", UUID.randomUUID().toString().replace("-", ""));
		return userReply(user);
	}

	/** The account as the app's UserInfo reads it: every field but the password, plus result. */
	private static JSONObject userReply(JSONObject user) throws JSONException {
		JSONObject reply = new JSONObject(user.toString());
		reply.remove("userPwd");
		return reply.put("result", 1).put("msg", "登录成功");
	}

	private JSONObject findUser(String field, String value) {
		if (value == null) {
			return null;
		}
		for (JSONObject user : server.store().list(USER)) {
			if (value.equals(user.optString(field, null))) {
				return user;
			}
		}
		return null;
	}

	/** The account of the request's userId and sessionId; null when unknown or a trial has ended. */
	private JSONObject sessionUser(Request request) {
		JSONObject user = findUser("userId", request.param("userId"));
		String session = request.param("sessionId");
		if (user == null || session == null || !session.equals(user.optString("sessionId"))) {
			return null;
		}
		String trialEnd = user.optString("trialEnd", null);
		if (trialEnd != null && now().compareTo(trialEnd) >= 0) {
			return null;
		}
		return user;
	}

	/** codeType 11 registers a new phone, 12 resets the password of an account's phone. */
	private JSONObject smsCode(Request request) throws JSONException {
		String phone = request.param("phone");
		int codeType = request.intParam("codeType", 11);
		if (phone == null || !phone.matches("1\\d{10}")) {
			return CrmServer.fail("手机号格式不正确");
		}
		boolean known = findUser("userCode", phone) != null;
		if (codeType == 11 && known) {
			return CrmServer.fail("该手机号已注册");
		}
		if (codeType == 12 && !known) {
			return CrmServer.fail("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		dropCode(codeType, phone);
		server.store().save(SMS_CODE, new JSONObject().put("phone", phone).put("codeType", codeType).put("code", code));
		CrmServer.log("SMS code " + code + " for " + phone + " (codeType " + codeType + ")");
		return CrmServer.ok().put("msg", "验证码已发送");
	}

	/** The code last sent to the phone for the codeType, or null. */
	private JSONObject sentCode(int codeType, String phone) {
		for (JSONObject record : server.store().list(SMS_CODE)) {
			if (record.optInt("codeType") == codeType && record.optString("phone").equals(phone)) {
				return record;
			}
		}
		return null;
	}

	private void dropCode(int codeType, String phone) {
		JSONObject sent = sentCode(codeType, phone);
		if (sent != null) {
			server.store().delete(SMS_CODE, sent.optInt("id"));
		}
	}

	private boolean codeMatches(int codeType, String phone, String code) {
		JSONObject sent = sentCode(codeType, phone);
		return code != null && sent != null && code.equals(sent.optString("code"));
	}

	/** Register step 1: the SMS code and a free account name. */
	private JSONObject registerCheck(Request request) throws JSONException {
		String phone = request.param("phone");
		if (!codeMatches(11, phone, request.param("code"))) {
			return CrmServer.fail("验证码错误");
		}
		if (findUser("userId", request.param("userId")) != null) {
			return CrmServer.fail("该账号已存在");
		}
		verifiedPhones.add(phone);
		return CrmServer.ok();
	}

	/** Register step 2: creates the account; an invite code is the inviting account, whose company it joins. */
	private JSONObject register(Request request) throws JSONException {
		String phone = request.param("phone");
		String userId = request.param("userId");
		if (phone == null || !verifiedPhones.contains(phone)) {
			return CrmServer.fail("请先验证手机号");
		}
		if (userId == null || userId.length() == 0 || findUser("userId", userId) != null) {
			return CrmServer.fail("该账号已存在");
		}
		JSONObject user = new JSONObject().put("userId", userId).put("userPwd", request.param("userPwd"))
				.put("userName", request.param("userName")).put("userCode", phone).put("mobile", phone)
				.put("modifyTime", now());
		String invite = request.param("inviteCode");
		if (invite != null && invite.length() > 0) {
			JSONObject inviter = findUser("userId", invite);
			if (inviter == null) {
				return CrmServer.fail("邀请码无效");
			}
			user.put("eprId", inviter.optInt("eprId")).put("companyName", inviter.optString("companyName"));
		}
		server.store().save(USER, user);
		verifiedPhones.remove(phone);
		dropCode(11, phone);
		return startSession(user);
	}

	private JSONObject findPwd(Request request) throws JSONException {
		String phone = request.param("phone");
		JSONObject user = findUser("userCode", phone);
		if (user == null || !codeMatches(12, phone, request.param("code"))) {
			return CrmServer.fail("验证码错误");
		}
		String pwd = request.param("userPwd");
		if (pwd == null || pwd.length() == 0) {
			return CrmServer.fail("请输入新密码");
		}
		user.put("userPwd", pwd).put("modifyTime", now());
		dropCode(12, phone);
		return CrmServer.ok().put("msg", "密码已重置");
	}

	/** Accounts changed after lastSynchDateTime (all when it is empty), trial accounts left out. */
	private JSONObject syncContacts(Request request) throws JSONException {
		String since = request.param("lastSynchDateTime");
		JSONArray contacts = new JSONArray();
		for (JSONObject user : server.store().list(USER)) {
			if (user.has("trialEnd")) {
				continue;
			}
			if (since == null || since.length() == 0 || user.optString("modifyTime").compareTo(since) > 0) {
				JSONObject contact = new JSONObject(user.toString());
				contact.remove("userPwd");
				contact.remove("sessionId");
				contacts.put(contact);
			}
		}
		return CrmServer.ok().put("contacts", contacts).put("syncTime", now());
	}

	// ---------------------------------------------------------------- work counts, home cards

	/** Work items of the objectId still open: new or accepted / in approval (status 0 or 1). */
	private List<JSONObject> open(String objectId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject record : server.store().list(CrmObjectEndpoints.OBJECT)) {
			if (objectId.equals(record.optString("objectId")) && record.optInt("status") < 2) {
				list.add(record);
			}
		}
		return list;
	}

	/** cardType -1 answers every card; the data is keyed by card type. */
	private JSONObject homeCards(Request request, JSONObject user) throws JSONException {
		int cardType = request.intParam("cardType", -1);
		JSONObject data = new JSONObject();
		if (cardType == -1 || cardType == 1) {
			data.put("1", checkInSlots(user));
		}
		if (cardType == -1 || cardType == 4) {
			data.put("4", todaySchedules(user));
		}
		if (cardType == -1 || cardType == 2) {
			// Tabs: sales target and this month (both from the first of the month), this year.
			String month = today().substring(0, 8) + "01";
			String year = today().substring(0, 5) + "01-01";
			data.put("2", new JSONArray().put(overview(user, month)).put(overview(user, month))
					.put(overview(user, year)));
		}
		return CrmServer.ok().put("data", data);
	}

	/** Today's check-ins of the user in the four slots; an empty slot is status 1 (grey). */
	private JSONArray checkInSlots(JSONObject user) throws JSONException {
		List<String> times = new ArrayList<String>();
		for (JSONObject record : server.store().list(CHECK_IN)) {
			if (user.getString("userId").equals(record.optString("userId"))
					&& record.optString("addTime").startsWith(today())) {
				times.add(record.optString("addTime"));
			}
		}
		Collections.sort(times);
		JSONArray slots = new JSONArray();
		for (int i = 0; i < SLOTS.length; i++) {
			boolean done = i < times.size();
			slots.put(new JSONObject().put("timeName", SLOTS[i]).put("status", done ? 3 : 1)
					.put("date", done ? times.get(i).substring(11) : "未打卡"));
		}
		return slots;
	}

	/** Today's schedules (by startTime) and the open tasks (bizType 1) the user owns or takes part in. */
	private JSONArray todaySchedules(JSONObject user) throws JSONException {
		String userId = user.getString("userId");
		JSONArray list = new JSONArray();
		for (JSONObject record : server.store().list(SCHEDULE)) {
			String start = record.optString("startTime");
			if (userId.equals(record.optString("userId")) && start.startsWith(today())) {
				list.put(new JSONObject().put("id", record.getInt("id")).put("bizType", 0)
						.put("showTimeStr", start.length() >= 16 ? start.substring(11, 16) : start)
						.put("multiAheadTime", record.optString("multiAheadTime", "-1"))
						.put("content", record.optString("content")));
			}
		}
		for (JSONObject record : open(TASK_OBJECT)) {
			if (userId.equals(record.optString("ownerId"))
					|| WorkEndpoints.contains(record.optJSONArray("userIds"), userId)) {
				list.put(new JSONObject().put("id", record.getInt("id")).put("bizType", 1)
						.put("content", record.getJSONObject("values").optString("DataName")));
			}
		}
		return list;
	}

	/**
	 * The user's sales overview from the records added since the given day ("yyyy-MM-dd"):
	 * customers (objectId 4 and 5), chances (6) and deals (8) of the CRM stand-in's object records
	 * with their TotalMoney, payments received, follow records, check-ins, and the sales targets of
	 * the months from then to now.
	 */
	private JSONObject overview(JSONObject user, String since) throws JSONException {
		String userId = user.getString("userId");
		double target = 0;
		for (JSONObject record : server.store().list(CrmtabEndpoints.TARGET)) {
			String month = String.format("%d-%02d", record.optInt("year"), record.optInt("month"));
			if (userId.equals(record.optString("userId")) && month.compareTo(since.substring(0, 7)) >= 0
					&& month.compareTo(today().substring(0, 7)) <= 0) {
				target += record.optDouble("targetMoney", 0);
			}
		}
		List<JSONObject> customers = objects(userId, "4", since);
		customers.addAll(objects(userId, "5", since));
		List<JSONObject> chances = objects(userId, "6", since);
		List<JSONObject> deals = objects(userId, "8", since);
		double chanceMoney = totalMoney(chances);
		double dealMoney = totalMoney(deals);
		double back = 0;
		for (JSONObject record : since(CrmObjectEndpoints.BACK_MONEY, since)) {
			for (JSONObject deal : deals) {
				if (record.optString("dealId").equals(deal.optString("id"))) {
					back += record.optDouble("backMoney", 0);
				}
			}
		}
		int follows = 0;
		for (JSONObject record : since(CrmObjectEndpoints.DYNAMIC, since)) {
			if (userId.equals(record.optString("userId"))) {
				follows++;
			}
		}
		int checkIns = 0;
		for (JSONObject record : since(CHECK_IN, since)) {
			if (userId.equals(record.optString("userId"))) {
				checkIns++;
			}
		}
		JSONObject data = new JSONObject()
				.put("already_money", money(dealMoney))
				.put("set_totalMoney", money(target))
				.put("chance_totalMoney", money(chanceMoney))
				.put("forecastRatio", target > 0 ? money((dealMoney + chanceMoney) * 100 / target) : "0")
				.put("trueRatio", target > 0 ? money(dealMoney * 100 / target) : "0")
				.put("addCustom", String.valueOf(customers.size()))
				.put("clueToCustom", "0")
				.put("addChance", String.valueOf(chances.size()))
				.put("alreadyCount", String.valueOf(deals.size()))
				.put("followCount", String.valueOf(follows))
				.put("workCheckCount", String.valueOf(checkIns))
				.put("noBack_money", money(dealMoney - back))
				.put("contract_totalMoney", money(dealMoney));
		return new JSONObject().put("data", data);
	}

	private List<JSONObject> since(String kind, String since) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject record : server.store().list(kind)) {
			if (record.optString("addTime").compareTo(since) >= 0) {
				list.add(record);
			}
		}
		return list;
	}

	/** The user's object records of one objectId added since the day. */
	private List<JSONObject> objects(String userId, String objectId, String since) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject record : since(CrmObjectEndpoints.OBJECT, since)) {
			if (objectId.equals(record.optString("objectId")) && userId.equals(record.optString("ownerId"))) {
				list.add(record);
			}
		}
		return list;
	}

	private static double totalMoney(List<JSONObject> records) {
		double total = 0;
		for (JSONObject record : records) {
			JSONObject values = record.optJSONObject("values");
			total += values == null ? 0 : values.optDouble("TotalMoney", 0);
		}
		return total;
	}

	private static String money(double value) {
		return new java.text.DecimalFormat("0.##").format(value);
	}

	// ---------------------------------------------------------------- check-in, track

	/**
	 * The digest is md5(sessionId + coordX + coordY + deviceId + deviceName + timestamp + MAC in
	 * upper case), as CheckInView builds it.
	 */
	private JSONObject checkIn(Request request, JSONObject user) throws JSONException {
		String expected = md5(user.getString("sessionId") + request.param("coordX")
				+ request.param("coordY") + request.param("deviceId") + request.param("deviceName")
				+ request.param("timestamp") + String.valueOf(request.param("wifiMacAddress")).toUpperCase());
		if (!expected.equals(request.param("encodeData"))) {
			return CrmServer.fail("打卡校验失败");
		}
		server.store().save(CHECK_IN, new JSONObject().put("userId", user.getString("userId"))
				.put("coordX", request.param("coordX")).put("coordY", request.param("coordY"))
				.put("deviceId", request.param("deviceId")).put("deviceName", request.param("deviceName"))
				.put("addTime", now()));
		return CrmServer.ok().put("msg", "打卡成功")
				.put("value", new JSONObject().put("data", checkInSlots(user)));
	}

	/** Stores each point of trackArray (and each base station of bsArray) for the user. */
	private JSONObject uploadTrack(Request request, JSONObject user) throws JSONException {
		String userId = user.getString("userId");
		JSONArray points = new JSONArray(request.param("trackArray"));
		for (int i = 0; i < points.length(); i++) {
			server.store().save(TRACK, points.getJSONObject(i).put("userId", userId));
		}
		String stations = request.param("bsArray");
		if (stations != null && stations.length() > 0) {
			JSONArray array = new JSONArray(stations);
			for (int i = 0; i < array.length(); i++) {
				server.store().save(STATION, new JSONObject().put("userId", userId).put("data", array.get(i)));
			}
		}
		return CrmServer.ok();
	}

	/** Upper-case hex MD5 of the text's default-charset bytes, as the app's Md5Utils computes it. */
	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- dates

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	static String now() {
		return format(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}
}
