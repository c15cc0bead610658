package com.obnefen.zhcrm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.CustomerInfo;
import com.obnefen.zhcrm.bean.Department;
import com.obnefen.zhcrm.bean.GroupInfo;
import com.obnefen.zhcrm.bean.ItemRecord;
import com.obnefen.zhcrm.bean.UserInfo;
import com.obnefen.zhcrm.bean.UserInfo2;
import com.obnefen.zhcrm.module.sync.model.ChatMessage;
import com.obnefen.zhcrm.module.sync.model.NoticeMsg;
import com.obnefen.zhcrm.module.sync.model.SendMsgPack;
import com.obnefen.zhcrm.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's local store: download records, upload records, track points and base stations,
 * the company address book (contacts and departments), chat messages, conversations, notices
 * and groups.
 */
public class DownloadDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "jy_crm.db";
	private static final int DB_VERSION = 1;

	private static DownloadDao instance;

	public static synchronized DownloadDao getInstance() {
		if (instance == null) {
			instance = new DownloadDao(JYApplication.getInstance());
		}
		return instance;
	}

	private DownloadDao(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE downloads (id INTEGER PRIMARY KEY, fileName TEXT, baseName TEXT, savedName TEXT,"
				+ " extension TEXT, fileSize INTEGER, downloadedSize INTEGER, status INTEGER, type INTEGER,"
				+ " fileType INTEGER, fileUrl TEXT, time TEXT, source TEXT)");
		db.execSQL("CREATE TABLE uploads (fileKey TEXT PRIMARY KEY, name TEXT, size INTEGER, path TEXT,"
				+ " subject TEXT, label TEXT, status INTEGER, uploaded INTEGER)");
		db.execSQL("CREATE TABLE tracks (id INTEGER PRIMARY KEY AUTOINCREMENT, x REAL, y REAL, time TEXT,"
				+ " uploaded INTEGER, isEnd INTEGER)");
		db.execSQL("CREATE TABLE stations (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, time TEXT)");
		db.execSQL("CREATE TABLE contacts (userId TEXT PRIMARY KEY, name TEXT, initial TEXT, userCode TEXT,"
				+ " sex INTEGER, officeId INTEGER, office TEXT, position TEXT, mobile TEXT, mobile2 TEXT,"
				+ " mobile3 TEXT, phone TEXT, phone2 TEXT, phone3 TEXT, email TEXT, fax TEXT, qq TEXT, msn TEXT,"
				+ " birthday TEXT, companyName TEXT, mySuperior TEXT, avatarUrl TEXT, iconData BLOB)");
		db.execSQL("CREATE TABLE departments (id INTEGER PRIMARY KEY, name TEXT, code TEXT, path TEXT)");
		db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, clientId TEXT,"
				+ " conversationId TEXT, category INTEGER, toId TEXT, chatType TEXT, messageType INTEGER,"
				+ " subType INTEGER, data1 INTEGER, content TEXT, fileName TEXT, data BLOB, thumbnail BLOB, fileContent BLOB,"
				+ " fileSize INTEGER, location TEXT, duration INTEGER, memberIds TEXT, groupName TEXT, extra TEXT,"
				+ " readFlag INTEGER, ackId INTEGER, sendState INTEGER, timestamp INTEGER, createTime INTEGER,"
				+ " role INTEGER, payloadSize INTEGER, delivered INTEGER)");
		db.execSQL("CREATE TABLE conversations (conversationId TEXT PRIMARY KEY, category INTEGER,"
				+ " groupName TEXT, memberIds TEXT, lastMessage TEXT, lastTime INTEGER, unreadCount INTEGER)");
		db.execSQL("CREATE TABLE chat_groups (groupId TEXT PRIMARY KEY, groupName TEXT, groupType INTEGER, userIds TEXT)");
		db.execSQL("CREATE TABLE notices (id INTEGER PRIMARY KEY AUTOINCREMENT, msgId INTEGER UNIQUE,"
				+ " conversationId TEXT, sendId TEXT, sendName TEXT, sendTime TEXT, data1 INTEGER, msgContent TEXT,"
				+ " imageUrl TEXT, replyUserId TEXT, replyUserName TEXT, replyContent TEXT, readStatus INTEGER,"
				+ " objectId INTEGER, dataId INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// ---------------------------------------------------------------- helpers

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** "?,?,?" for the given count. */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}

	/** The non-empty pieces of a comma-joined id list. */
	private static String[] splitIds(String ids) {
		List<String> list = new ArrayList<String>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (!TextUtils.isEmpty(id.trim())) {
					list.add(id.trim());
				}
			}
		}
		return list.toArray(new String[list.size()]);
	}

	private static String str(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	private static int num(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	private static long lng(Cursor c, String column) {
		return c.getLong(c.getColumnIndexOrThrow(column));
	}

	/** The first column of the first row as a number, or 0. */
	private int queryInt(String sql, String[] args) {
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** The first column of the first row as text, or null. */
	private String queryString(String sql, String[] args) {
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** Empties every table, e.g. before another user's data is stored. */
	public synchronized void clear() {
		SQLiteDatabase db = getWritableDatabase();
		for (String table : new String[] { "downloads", "uploads", "tracks", "stations", "contacts",
				"departments", "messages", "conversations", "notices", "chat_groups" }) {
			db.delete(table, null, null);
		}
	}

	// ---------------------------------------------------------------- downloads

	/** Stores the record, replacing one with the same id. */
	public synchronized void insert(AttachmentItem item) {
		ContentValues cv = new ContentValues();
		cv.put("id", item.getId());
		cv.put("fileName", item.getFileName());
		cv.put("baseName", item.getBaseName());
		cv.put("savedName", item.getSavedName());
		cv.put("extension", item.getExtension());
		cv.put("fileSize", item.getFileSize());
		cv.put("downloadedSize", item.getDownloadedSize());
		cv.put("status", item.getStatus());
		cv.put("type", item.getType());
		cv.put("fileType", item.getFileType());
		cv.put("fileUrl", item.getFileUrl());
		cv.put("time", item.getTime() != null ? item.getTime() : now());
		cv.put("source", item.getSource());
		getWritableDatabase().replace("downloads", null, cv);
	}

	/** Stores the unfinished downloads with their byte counts. */
	public synchronized void saveAll(List<AttachmentItem> items) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (AttachmentItem item : items) {
				insert(item);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized AttachmentItem findById(int id) {
		Cursor c = getReadableDatabase().query("downloads", null, "id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			AttachmentItem item = new AttachmentItem(str(c, "fileName"), num(c, "fileSize"),
					String.valueOf(id), str(c, "time"), str(c, "source"));
			item.setBaseName(str(c, "baseName"));
			item.setSavedName(str(c, "savedName"));
			item.setExtension(str(c, "extension"));
			item.setDownloadedSize(num(c, "downloadedSize"));
			item.setStatus(num(c, "status"));
			item.setType(num(c, "type"));
			item.setFileType(num(c, "fileType"));
			item.setFileUrl(str(c, "fileUrl"));
			return item;
		} finally {
			c.close();
		}
	}

	/**
	 * Sets a download's status. A negative downloadedSize keeps the stored byte count, a null
	 * savedName the stored name.
	 */
	public synchronized void updateStatus(int id, int status, int downloadedSize, String savedName) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		if (downloadedSize >= 0) {
			cv.put("downloadedSize", downloadedSize);
		}
		if (savedName != null) {
			cv.put("savedName", savedName);
		}
		getWritableDatabase().update("downloads", cv, "id = ?", new String[] { String.valueOf(id) });
	}

	public synchronized void deleteById(int id) {
		getWritableDatabase().delete("downloads", "id = ?", new String[] { String.valueOf(id) });
	}

	public synchronized void clearDownloads() {
		getWritableDatabase().delete("downloads", null, null);
	}

	/** The finished downloads (status 1) of one type (1: cloud drive files), newest first. */
	public synchronized List<AttachmentItem> queryFinishedDownloads(int type) {
		List<AttachmentItem> list = new ArrayList<AttachmentItem>();
		Cursor c = getReadableDatabase().query("downloads", new String[] { "id" }, "status = ? AND type = ?",
				new String[] { "1", String.valueOf(type) }, null, null, "rowid DESC");
		try {
			while (c.moveToNext()) {
				list.add(findById(num(c, "id")));
			}
		} finally {
			c.close();
		}
		return list;
	}

	// ---------------------------------------------------------------- uploads

	/**
	 * Stores an upload under its storage key, with its name, size, path, folder name and id,
	 * status and bytes sent.
	 */
	public synchronized void insert(ItemRecord record) {
		ContentValues cv = new ContentValues();
		cv.put("fileKey", record.getKey());
		cv.put("name", record.getName());
		cv.put("size", record.getSize());
		cv.put("path", record.getPath());
		cv.put("subject", record.getFolderName());
		cv.put("label", record.getFolderId());
		cv.put("status", record.getStatus());
		cv.put("uploaded", record.getUploaded());
		getWritableDatabase().replace("uploads", null, cv);
	}

	/** All uploads, the unfinished first, each group newest first. */
	public synchronized List<ItemRecord> queryAll() {
		List<ItemRecord> list = new ArrayList<ItemRecord>();
		Cursor c = getReadableDatabase().query("uploads", null, null, null, null, null,
				"status = 1, rowid DESC");
		try {
			while (c.moveToNext()) {
				ItemRecord record = new ItemRecord();
				record.setKey(str(c, "fileKey"));
				record.setName(str(c, "name"));
				record.setSize(num(c, "size"));
				record.setPath(str(c, "path"));
				record.setFolderName(str(c, "subject"));
				record.setFolderId(str(c, "label"));
				record.setStatus(num(c, "status"));
				record.setUploaded(num(c, "uploaded"));
				list.add(record);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Stores the bytes sent so far and the status of the upload with this key. */
	public synchronized void updateProgress(int uploaded, String key, int status) {
		ContentValues cv = new ContentValues();
		cv.put("uploaded", uploaded);
		cv.put("status", status);
		getWritableDatabase().update("uploads", cv, "fileKey = ?", new String[] { key });
	}

	public synchronized void setUploadStatus(String key, int status) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		getWritableDatabase().update("uploads", cv, "fileKey = ?", new String[] { key });
	}

	/** Marks the unfinished uploads among the comma-joined keys as broken off (-1). */
	public synchronized void cancelUploads(String keys) {
		String[] ids = splitIds(keys);
		if (ids.length == 0) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("status", -1);
		getWritableDatabase().update("uploads", cv,
				"status != 1 AND fileKey IN (" + placeholders(ids.length) + ")", ids);
	}

	public synchronized void deleteById(String key) {
		getWritableDatabase().delete("uploads", "fileKey = ?", new String[] { key });
	}

	public synchronized void clearFinished() {
		getWritableDatabase().delete("uploads", "status = 1", null);
	}

	// ---------------------------------------------------------------- track points, stations

	/** Stores a track point; a null time means now. */
	public synchronized void insertPosition(double x, double y, String time, boolean uploaded, boolean isEnd) {
		ContentValues cv = new ContentValues();
		cv.put("x", x);
		cv.put("y", y);
		cv.put("time", time != null ? time : now());
		cv.put("uploaded", uploaded ? 1 : 0);
		cv.put("isEnd", isEnd ? 1 : 0);
		getWritableDatabase().insert("tracks", null, cv);
	}

	/**
	 * The points not yet handed out, oldest first, as the track upload's [{x_index, y_index, addTime,
	 * type}] (type 2 ends the track, 0 is a point on it), or null when there are none. They count
	 * as uploaded from here on; isEnd closes the track at the last point.
	 */
	public synchronized JSONArray getPendingTrackJson(boolean isEnd) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("tracks", null, "uploaded = 0", null, null, null, "id");
		JSONArray array = new JSONArray();
		long lastId = -1;
		try {
			while (c.moveToNext()) {
				JSONObject point = new JSONObject();
				point.put("x_index", c.getDouble(c.getColumnIndexOrThrow("x")));
				point.put("y_index", c.getDouble(c.getColumnIndexOrThrow("y")));
				point.put("addTime", str(c, "time"));
				point.put("type", num(c, "isEnd") == 1 ? 2 : 0);
				array.put(point);
				lastId = lng(c, "id");
			}
			if (isEnd && array.length() > 0) {
				array.getJSONObject(array.length() - 1).put("type", 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		if (array.length() == 0) {
			return null;
		}
		ContentValues cv = new ContentValues();
		cv.put("uploaded", 1);
		db.update("tracks", cv, "uploaded = 0 AND id <= ?", new String[] { String.valueOf(lastId) });
		return array;
	}

	/** Stores each collected base station; null stores nothing. */
	public synchronized void saveStations(JSONArray stations) {
		if (stations == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		String time = now();
		for (int i = 0; i < stations.length(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("data", stations.opt(i).toString());
			cv.put("time", time);
			db.insert("stations", null, cv);
		}
	}

	/** The stored base stations, oldest first, or null when there are none; they are removed. */
	public synchronized JSONArray getPendingStationJson() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("stations", null, null, null, null, null, "id");
		JSONArray array = new JSONArray();
		long lastId = -1;
		try {
			while (c.moveToNext()) {
				String data = str(c, "data");
				try {
					array.put(data.startsWith("{") ? new JSONObject(data) : data);
				} catch (JSONException e) {
					array.put(data);
				}
				lastId = lng(c, "id");
			}
		} finally {
			c.close();
		}
		if (array.length() == 0) {
			return null;
		}
		db.delete("stations", "id <= ?", new String[] { String.valueOf(lastId) });
		return array;
	}

	// ---------------------------------------------------------------- contacts, departments

	private static ContactBean toContact(Cursor c) {
		ContactBean b = new ContactBean();
		b.setUserId(str(c, "userId"));
		b.setName(str(c, "name"));
		b.setInitial(str(c, "initial"));
		b.setSex(num(c, "sex"));
		b.setOfficeId(num(c, "officeId"));
		b.setOffice(str(c, "office"));
		b.setPosition(str(c, "position"));
		b.setMobile(str(c, "mobile"));
		b.setMobile2(str(c, "mobile2"));
		b.setMobile3(str(c, "mobile3"));
		b.setPhone(str(c, "phone"));
		b.setPhone2(str(c, "phone2"));
		b.setPhone3(str(c, "phone3"));
		b.setEmail(str(c, "email"));
		b.setFax(str(c, "fax"));
		b.setQq(str(c, "qq"));
		b.setMsn(str(c, "msn"));
		b.setBirthday(str(c, "birthday"));
		b.setCompanyName(str(c, "companyName"));
		b.setAvatarUrl(str(c, "avatarUrl"));
		b.setIconData(c.getBlob(c.getColumnIndexOrThrow("iconData")));
		return b;
	}

	private List<ContactBean> queryContactRows(String selection, String[] args, String orderBy) {
		List<ContactBean> list = new ArrayList<ContactBean>();
		Cursor c = getReadableDatabase().query("contacts", null, selection, args, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				list.add(toContact(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public synchronized ContactBean getContactById(String userId) {
		List<ContactBean> list = queryContactRows("userId = ?", new String[] { userId }, null);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The contacts of the given user ids, in the order given; unknown ids are left out. */
	public synchronized List<ContactBean> getContactsByIds(String[] userIds) {
		ArrayList<ContactBean> list = new ArrayList<ContactBean>();
		for (String userId : userIds) {
			ContactBean contact = getContactById(userId);
			if (contact != null) {
				list.add(contact);
			}
		}
		return list;
	}

	/**
	 * The contacts of the comma-joined ids, sorted by initial; byOffice takes the ids as
	 * department ids.
	 */
	public synchronized ArrayList<ContactBean> queryContacts(String ids, boolean byOffice) {
		String[] args = splitIds(ids);
		if (args.length == 0) {
			return new ArrayList<ContactBean>();
		}
		return new ArrayList<ContactBean>(queryContactRows((byOffice ? "officeId" : "userId") + " IN ("
				+ placeholders(args.length) + ")", args, "initial, name"));
	}

	/** The contact having this number as one of its mobiles or phones, or null. */
	public synchronized ContactBean findContactByPhone(String number, int[] excludedOfficeIds) {
		String[] args = { number, number, number, number, number, number };
		List<ContactBean> list = queryContactRows("mobile = ? OR mobile2 = ? OR mobile3 = ? OR phone = ?"
				+ " OR phone2 = ? OR phone3 = ?", args, null);
		for (ContactBean contact : list) {
			boolean excluded = false;
			for (int officeId : excludedOfficeIds) {
				excluded |= contact.getOfficeId() == officeId;
			}
			if (!excluded) {
				return contact;
			}
		}
		return null;
	}

	/** The contacts whose name or one of whose numbers contains the text, by initial. */
	public synchronized List<ContactBean> searchContacts(String text) {
		String like = "%" + text + "%";
		return queryContactRows("name LIKE ? OR mobile LIKE ? OR mobile2 LIKE ? OR mobile3 LIKE ? OR phone LIKE ?"
				+ " OR phone2 LIKE ? OR phone3 LIKE ?", new String[] { like, like, like, like, like, like, like },
				"initial, name");
	}

	/** The name of a user, or "" when unknown. */
	public synchronized String getUserName(String userId) {
		String name = queryString("SELECT name FROM contacts WHERE userId = ?", new String[] { userId });
		return name != null ? name : "";
	}

	/** The names of the comma-joined user ids, "" for an unknown id. */
	public synchronized String[] getMemberNames(String userIds) {
		String[] ids = splitIds(userIds);
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			names[i] = getUserName(ids[i]);
		}
		return names;
	}

	public synchronized int getCompanyMemberCount() {
		return queryInt("SELECT COUNT(*) FROM contacts", null);
	}

	/** The company of the address book, or "" when it is empty. */
	public synchronized String getCompanyName() {
		String name = queryString("SELECT companyName FROM contacts WHERE companyName IS NOT NULL"
				+ " AND companyName != '' LIMIT 1", null);
		return name != null ? name : "";
	}

	/** The departments of the comma-joined ids, in code order. */
	public synchronized ArrayList<Department> queryDepartments(String ids) {
		String[] args = splitIds(ids);
		if (args.length == 0) {
			return new ArrayList<Department>();
		}
		return toDepartments(getReadableDatabase().query("departments", null,
				"id IN (" + placeholders(args.length) + ")", args, null, null, "code"));
	}

	/** Every contact of the company address book, sorted by initial and name. */
	public synchronized ArrayList<ContactBean> getAllContacts() {
		return new ArrayList<ContactBean>(queryContactRows(null, null, "initial, name"));
	}

	/** Every department, in code order. */
	public synchronized ArrayList<Department> getAllDepartments() {
		return toDepartments(getReadableDatabase().query("departments", null, null, null, null, null, "code"));
	}

	/** The departments of the cursor's rows; the cursor is closed. */
	private static ArrayList<Department> toDepartments(Cursor c) {
		ArrayList<Department> list = new ArrayList<Department>();
		try {
			while (c.moveToNext()) {
				Department department = new Department(str(c, "name"));
				department.setId(num(c, "id"));
				department.setCode(str(c, "code"));
				department.setPath(str(c, "path"));
				list.add(department);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Stores a department; a later copy with the same id replaces it. */
	public synchronized void saveDepartment(Department department) {
		ContentValues cv = new ContentValues();
		cv.put("id", department.getId());
		cv.put("name", department.getName());
		cv.put("code", department.getCode());
		cv.put("path", department.getPath());
		getWritableDatabase().replace("departments", null, cv);
	}

	/** The user's profile from the address book, or null. */
	public synchronized UserInfo getUserInfo(String userId) {
		ContactBean contact = getContactById(userId);
		if (contact == null) {
			return null;
		}
		UserInfo info = new UserInfo(contact);
		Cursor c = getReadableDatabase().query("contacts", new String[] { "userCode", "mySuperior" },
				"userId = ?", new String[] { userId }, null, null, null);
		try {
			if (c.moveToFirst()) {
				info.setUserCode(c.getString(0));
				info.setMySuperior(c.getString(1));
			}
		} finally {
			c.close();
		}
		return info;
	}

	/** Stores the profile fields of a user into the address book. */
	public synchronized void saveUserInfo(String userId, UserInfo info) {
		ContentValues cv = new ContentValues();
		cv.put("userId", userId);
		cv.put("name", info.getUserName());
		cv.put("initial", info.getInitial());
		cv.put("userCode", info.getUserCode());
		cv.put("sex", info.getSex());
		cv.put("officeId", info.getOfficeId());
		cv.put("office", info.getOffice());
		cv.put("position", info.getPosition());
		cv.put("mobile", info.getMobile());
		cv.put("mobile2", info.getMobile2());
		cv.put("phone", info.getPhone());
		cv.put("phone2", info.getPhone2());
		cv.put("email", info.getEmail());
		cv.put("fax", info.getFax());
		cv.put("qq", info.getQq());
		cv.put("companyName", info.getCompanyName());
		cv.put("mySuperior", info.getMySuperior());
		SQLiteDatabase db = getWritableDatabase();
		if (db.update("contacts", cv, "userId = ?", new String[] { userId }) == 0) {
			db.insert("contacts", null, cv);
		}
	}

	/** Stores a user's avatar bytes and its address. */
	public synchronized void saveHeadImage(byte[] data, String url, String userId) {
		ContentValues cv = new ContentValues();
		cv.put("iconData", data);
		cv.put("avatarUrl", url);
		getWritableDatabase().update("contacts", cv, "userId = ?", new String[] { userId });
	}

	// ---------------------------------------------------------------- chat messages, conversations

	/**
	 * Stores a message (a later copy of a stored one, known by its row id or, once synced, by its
	 * clientId and server time, replaces it; a new one gets its row id) and brings its
	 * conversation up to date: last message, time, group name and members, and one more unread
	 * when the message is someone else's and unread.
	 */
	public synchronized void saveMessage(ChatMessage msg) {
		if (msg == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("clientId", msg.getClientId());
		cv.put("conversationId", msg.getConversationId());
		cv.put("category", msg.getCategory());
		cv.put("toId", msg.getToId());
		cv.put("chatType", msg.getChatType());
		cv.put("messageType", msg.getMessageType());
		cv.put("subType", msg.getSubType());
		cv.put("data1", msg.getSubType());
		cv.put("content", msg.getContent());
		cv.put("fileName", msg.getFileName());
		cv.put("data", msg.getData());
		cv.put("thumbnail", msg.getThumbnail());
		cv.put("fileContent", msg.getFileContent());
		cv.put("fileSize", msg.getFileSize());
		cv.put("location", msg.getLocation());
		cv.put("duration", msg.getDuration());
		cv.put("memberIds", msg.getMemberIds());
		cv.put("groupName", msg.getGroupName());
		cv.put("extra", msg.getExtra());
		cv.put("readFlag", msg.getReadFlag());
		cv.put("ackId", msg.getAckId());
		cv.put("sendState", msg.getSendState());
		cv.put("timestamp", msg.getTimestamp());
		cv.put("createTime", msg.getCreateTime());
		cv.put("role", msg.getRole());
		cv.put("payloadSize", msg.getPayloadSize());
		cv.put("delivered", msg.isDelivered() ? 1 : 0);
		SQLiteDatabase db = getWritableDatabase();
		long id = msg.getId();
		if (id == 0 && msg.getTimestamp() != 0 && msg.getClientId() != null) {
			id = queryInt("SELECT id FROM messages WHERE clientId = ? AND timestamp = ?",
					new String[] { msg.getClientId(), String.valueOf(msg.getTimestamp()) });
		}
		boolean known = id != 0 && db.update("messages", cv, "id = ?", new String[] { String.valueOf(id) }) > 0;
		msg.setId(known ? id : db.insert("messages", null, cv));

		String conversationId = msg.getConversationId();
		if (conversationId == null) {
			return;
		}
		ContentValues conv = new ContentValues();
		conv.put("category", msg.getCategory());
		conv.put("lastMessage", msg.getMessageType() == 1 || msg.getMessageType() == 5 ? msg.getContent() : msg.getFileName());
		conv.put("lastTime", msg.getTimestamp() != 0 ? msg.getTimestamp() : msg.getCreateTime());
		if (!TextUtils.isEmpty(msg.getGroupName())) {
			conv.put("groupName", msg.getGroupName());
		}
		if (!TextUtils.isEmpty(msg.getMemberIds())) {
			conv.put("memberIds", msg.getMemberIds());
		}
		if (db.update("conversations", conv, "conversationId = ?", new String[] { conversationId }) == 0) {
			conv.put("conversationId", conversationId);
			conv.put("unreadCount", 0);
			db.insert("conversations", null, conv);
		}
		if (!known && !msg.isRead() && msg.getAckId() == 0) {
			db.execSQL("UPDATE conversations SET unreadCount = unreadCount + 1 WHERE conversationId = ?",
					new Object[] { conversationId });
		}
	}

	private static ChatMessage toMessage(Cursor c) {
		ChatMessage msg = new ChatMessage();
		msg.setClientId(str(c, "clientId"));
		msg.setId(lng(c, "id"));
		msg.setConversationId(str(c, "conversationId"));
		msg.setCategory(num(c, "category"));
		msg.setToId(str(c, "toId"));
		msg.setChatType(str(c, "chatType"));
		msg.setMessageType(num(c, "messageType"));
		msg.setSubType(num(c, "subType"));
		msg.setContent(str(c, "content"));
		msg.setFileName(str(c, "fileName"));
		msg.setData(c.getBlob(c.getColumnIndexOrThrow("data")));
		msg.setThumbnail(c.getBlob(c.getColumnIndexOrThrow("thumbnail")));
		msg.setFileContent(c.getBlob(c.getColumnIndexOrThrow("fileContent")));
		msg.setFileSize(num(c, "fileSize"));
		msg.setLocation(str(c, "location"));
		msg.setDuration(num(c, "duration"));
		msg.setMemberIds(str(c, "memberIds"));
		msg.setGroupName(str(c, "groupName"));
		msg.setExtra(str(c, "extra"));
		msg.setReadFlag(num(c, "readFlag"));
		msg.setAckId(num(c, "ackId"));
		msg.setSendState(num(c, "sendState"));
		msg.setTimestamp(lng(c, "timestamp"));
		msg.setCreateTime(lng(c, "createTime"));
		msg.setRole(num(c, "role"));
		msg.setPayloadSize(num(c, "payloadSize"));
		msg.setDelivered(num(c, "delivered") == 1);
		return msg;
	}

	/**
	 * The messages of a conversation with the given message type, oldest first; each file name
	 * becomes its image's address (CommonUtils.getImageUrl), as the image viewer loads it.
	 */
	public synchronized List<ChatMessage> getImageMessages(String conversationId, String messageType) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Cursor c = getReadableDatabase().query("messages", null, "conversationId = ? AND messageType = ?",
				new String[] { conversationId, messageType }, null, null, "timestamp, id");
		try {
			while (c.moveToNext()) {
				ChatMessage msg = toMessage(c);
				msg.setFileName(CommonUtils.getImageUrl(msg.getFileName(), ""));
				list.add(msg);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Stores the server's answer to a sent message: its time, and sent (1) or failed (-1). Messages
	 * made in the same second share a clientId; the answer goes to the oldest still waiting.
	 */
	public synchronized void saveSendResult(SendMsgPack pack) {
		ContentValues cv = new ContentValues();
		cv.put("timestamp", pack.getTimestamp());
		cv.put("sendState", pack.getResult() == 1 ? 1 : -1);
		cv.put("ackId", 1);
		getWritableDatabase().update("messages", cv,
				"id = (SELECT MIN(id) FROM messages WHERE clientId = ? AND ackId = -1)", new String[] { pack.getClientId() });
	}

	/** Marks every message still waiting to be sent (ackId -1) as failed (ackId 0, the chat shows its resend button). */
	public synchronized void resetSendingMessages() {
		ContentValues cv = new ContentValues();
		cv.put("sendState", -1);
		cv.put("ackId", 0);
		getWritableDatabase().update("messages", cv, "ackId = -1", null);
	}

	/** Marks the messages with these server times read. */
	public synchronized void updateReadStatus(long[] messageIds) {
		if (messageIds == null || messageIds.length == 0) {
			return;
		}
		String[] args = new String[messageIds.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = String.valueOf(messageIds[i]);
		}
		ContentValues cv = new ContentValues();
		cv.put("readFlag", 1);
		getWritableDatabase().update("messages", cv, "timestamp IN (" + placeholders(args.length) + ")", args);
	}

	/** Marks one message read, e.g. a voice message once played. */
	public synchronized void markRead(ChatMessage msg) {
		msg.setReadFlag(1);
		ContentValues cv = new ContentValues();
		cv.put("readFlag", 1);
		getWritableDatabase().update("messages", cv, "id = ?", new String[] { String.valueOf(msg.getId()) });
	}

	/** The time of the newest message of a conversation, or 0. */
	public synchronized long getLastTime(String conversationId) {
		Cursor c = getReadableDatabase().rawQuery("SELECT MAX(timestamp) FROM messages WHERE conversationId = ?",
				new String[] { conversationId });
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Marks read the message of this time and the earlier ones of its conversation. */
	public synchronized void markRead(long timestamp) {
		String time = String.valueOf(timestamp);
		ContentValues cv = new ContentValues();
		cv.put("readFlag", 1);
		getWritableDatabase().update("messages", cv, "readFlag = 0 AND timestamp <= ? AND conversationId IN"
				+ " (SELECT conversationId FROM messages WHERE timestamp = ?)", new String[] { time, time });
	}

	public synchronized int countMessages(String conversationId) {
		return queryInt("SELECT COUNT(*) FROM messages WHERE conversationId = ?", new String[] { conversationId });
	}

	/** The selection of a conversation's messages in a read state (-1: any, 1 read, 0 unread). */
	private static String messageFilter(int readStatus, String filterSql) {
		return "conversationId = ?" + (readStatus == 1 ? " AND readFlag = 1" : readStatus == 0 ? " AND readFlag != 1" : "")
				+ (filterSql != null ? filterSql : "");
	}

	/**
	 * The messages of a conversation in a read state (-1: any, 1 read, 0 unread); filterSql is
	 * appended to the selection as given (e.g. " and data1 = 8 ", data1 being the message's sub
	 * type).
	 */
	public synchronized int countMessagesFrom(String conversationId, int readStatus, String filterSql) {
		return queryInt("SELECT COUNT(*) FROM messages WHERE " + messageFilter(readStatus, filterSql),
				new String[] { conversationId });
	}

	/**
	 * A page of a conversation's messages counted from the newest (offset rows skipped, at most
	 * limit rows), returned oldest first; readStatus and filterSql as in countMessagesFrom. A
	 * message not yet answered by the server (timestamp 0) goes by the time it was written.
	 */
	public synchronized List<ChatMessage> getMessages(String conversationId, String filterSql, int readStatus,
			int offset, int limit) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Cursor c = getReadableDatabase().query("messages", null, messageFilter(readStatus, filterSql),
				new String[] { conversationId }, null, null, "MAX(timestamp, createTime) DESC, id DESC", offset + "," + limit);
		try {
			while (c.moveToNext()) {
				list.add(0, toMessage(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Marks the unread messages of a conversation read; filterSql is appended as given. */
	public synchronized int markAllRead(String conversationId, String filterSql) {
		ContentValues cv = new ContentValues();
		cv.put("readFlag", 1);
		return getWritableDatabase().update("messages", cv, messageFilter(0, filterSql),
				new String[] { conversationId });
	}

	public synchronized void deleteMessage(ChatMessage msg) {
		getWritableDatabase().delete("messages", "id = ?", new String[] { String.valueOf(msg.getId()) });
	}

	/**
	 * The conversations, newest first: type the category, name the group name or else the
	 * contact's name (提醒 for 20001, 通知 for 20000, as their lists are titled), time the last
	 * message's time in milliseconds as text.
	 */
	public synchronized List<UserInfo2> getConversations() {
		List<UserInfo2> list = new ArrayList<UserInfo2>();
		Cursor c = getReadableDatabase().query("conversations", null, null, null, null, null, "lastTime DESC");
		try {
			while (c.moveToNext()) {
				String id = str(c, "conversationId");
				String name = str(c, "groupName");
				if (TextUtils.isEmpty(name)) {
					name = "20001".equals(id) ? "提醒" : "20000".equals(id) ? "通知" : getUserName(id);
				}
				list.add(new UserInfo2(num(c, "category"), id, name, str(c, "lastMessage"),
						String.valueOf(lng(c, "lastTime")), num(c, "unreadCount")));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Sets a conversation's unread count to 0. */
	public synchronized void clearUnread(String conversationId) {
		ContentValues cv = new ContentValues();
		cv.put("unreadCount", 0);
		getWritableDatabase().update("conversations", cv, "conversationId = ?", new String[] { conversationId });
	}

	/** Lowers a conversation's unread count by count, not below 0. */
	public synchronized void reduceUnread(String conversationId, int count) {
		getWritableDatabase().execSQL("UPDATE conversations SET unreadCount = MAX(0, unreadCount - ?)"
				+ " WHERE conversationId = ?", new Object[] { count, conversationId });
	}

	/** The unread messages of all conversations. */
	public synchronized int getUnreadCount() {
		return queryInt("SELECT SUM(unreadCount) FROM conversations", null);
	}

	/**
	 * The newest unread message of someone else as a notification: name the conversation id,
	 * id its category, phone and avatar its title, remark the text, level 1; null when none.
	 */
	public synchronized CustomerInfo getLatestCustomer() {
		Cursor c = getReadableDatabase().query("messages", null, "readFlag = 0 AND ackId = 0", null, null, null,
				"timestamp DESC, id DESC", "1");
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			ChatMessage msg = toMessage(c);
			String title = !TextUtils.isEmpty(msg.getGroupName()) ? msg.getGroupName() : getUserName(msg.getToId());
			CustomerInfo info = new CustomerInfo();
			info.setLevel(1);
			info.setId(msg.getCategory());
			info.setName(msg.getConversationId());
			info.setPhone(title);
			info.setAvatar(title);
			info.setRemark(msg.getMessageType() == 1 ? msg.getContent() : msg.getFileName());
			return info;
		} finally {
			c.close();
		}
	}

	// ---------------------------------------------------------------- groups

	/** The group chat's name and member ids (as a ChatMessage); members "" when unknown. */
	public synchronized ChatMessage getGroupChat(String groupId) {
		ChatMessage msg = new ChatMessage();
		msg.setConversationId(groupId);
		msg.setMemberIds("");
		Cursor c = getReadableDatabase().rawQuery("SELECT groupName, memberIds FROM conversations WHERE conversationId = ?"
				+ " UNION ALL SELECT groupName, userIds FROM chat_groups WHERE groupId = ?", new String[] { groupId, groupId });
		try {
			while (c.moveToNext()) {
				if (TextUtils.isEmpty(msg.getGroupName()) && !TextUtils.isEmpty(c.getString(0))) {
					msg.setGroupName(c.getString(0));
				}
				if (TextUtils.isEmpty(msg.getMemberIds()) && !TextUtils.isEmpty(c.getString(1))) {
					msg.setMemberIds(c.getString(1));
				}
			}
		} finally {
			c.close();
		}
		return msg;
	}

	/** The name of a group, or "" when unknown. */
	public synchronized String getGroupName(String groupId) {
		String name = getGroupChat(groupId).getGroupName();
		return name != null ? name : "";
	}

	public synchronized void saveGroupInfo(GroupInfo group) {
		ContentValues cv = new ContentValues();
		cv.put("groupId", group.getGroupId());
		cv.put("groupName", group.getGroupName());
		cv.put("groupType", group.getGroupType());
		cv.put("userIds", group.getUserIds());
		getWritableDatabase().replace("chat_groups", null, cv);
		setGroupColumn(group.getGroupId(), "groupName", group.getGroupName());
		setGroupColumn(group.getGroupId(), "memberIds", group.getUserIds());
	}

	/** Writes a conversation column and the matching groups column. */
	private void setGroupColumn(String groupId, String column, String value) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		db.update("conversations", cv, "conversationId = ?", new String[] { groupId });
		ContentValues gv = new ContentValues();
		gv.put("memberIds".equals(column) ? "userIds" : column, value);
		db.update("chat_groups", gv, "groupId = ?", new String[] { groupId });
	}

	public synchronized void updateGroupName(String groupId, String name) {
		setGroupColumn(groupId, "groupName", name);
	}

	public synchronized void addGroupUser(String groupId, String userId) {
		String members = getGroupChat(groupId).getMemberIds();
		for (String id : splitIds(members)) {
			if (id.equals(userId)) {
				return;
			}
		}
		setGroupColumn(groupId, "memberIds", TextUtils.isEmpty(members) ? userId : members + "," + userId);
	}

	public synchronized void removeGroupUser(String groupId, String userId) {
		List<String> kept = new ArrayList<String>();
		for (String id : splitIds(getGroupChat(groupId).getMemberIds())) {
			if (!id.equals(userId)) {
				kept.add(id);
			}
		}
		setGroupColumn(groupId, "memberIds", TextUtils.join(",", kept));
	}

	/** The group's owner: the first of its member ids (the one who invited the others); null when unknown. */
	public synchronized String queryGroupOwnerId(String groupId) {
		String[] ids = splitIds(getGroupChat(groupId).getMemberIds());
		return ids.length > 0 ? ids[0] : null;
	}

	/** Removes the group, its conversation and its messages. */
	public synchronized void deleteGroup(String groupId) {
		SQLiteDatabase db = getWritableDatabase();
		String[] args = { groupId };
		db.delete("chat_groups", "groupId = ?", args);
		db.delete("conversations", "conversationId = ?", args);
		db.delete("messages", "conversationId = ?", args);
	}

	// ---------------------------------------------------------------- notices

	/** Stores a notice; data1 holds its type. A notice already stored keeps its read state. */
	public synchronized void saveNotice(NoticeMsg notice) {
		ContentValues cv = new ContentValues();
		cv.put("conversationId", notice.getConversationId());
		cv.put("sendId", notice.getSendId());
		cv.put("sendName", notice.getSendName());
		cv.put("sendTime", notice.getSendTime());
		cv.put("data1", notice.getNoticeType());
		cv.put("msgContent", notice.getMsgContent());
		cv.put("imageUrl", notice.getImageUrl());
		cv.put("replyUserId", notice.getReplyUserId());
		cv.put("replyUserName", notice.getReplyUserName());
		cv.put("replyContent", notice.getReplyContent());
		cv.put("objectId", notice.getObjectId());
		cv.put("dataId", notice.getDataId());
		SQLiteDatabase db = getWritableDatabase();
		String[] msgId = { String.valueOf(notice.getMsgId()) };
		if (db.update("notices", cv, "msgId = ?", msgId) == 0) {
			cv.put("msgId", notice.getMsgId());
			cv.put("readStatus", notice.getReadStatus());
			db.insert("notices", null, cv);
			if (!notice.isRead() && notice.getConversationId() != null) {
				ContentValues conv = new ContentValues();
				conv.put("lastMessage", notice.getMsgContent());
				conv.put("lastTime", System.currentTimeMillis());
				if (db.update("conversations", conv, "conversationId = ?",
						new String[] { notice.getConversationId() }) == 0) {
					conv.put("conversationId", notice.getConversationId());
					conv.put("category", 3);
					conv.put("unreadCount", 0);
					db.insert("conversations", null, conv);
				}
				db.execSQL("UPDATE conversations SET unreadCount = unreadCount + 1 WHERE conversationId = ?",
						new Object[] { notice.getConversationId() });
			}
		}
	}

	/** Selection over notices for a read state (-1: any) and a type filter: an objectId ("": any). */
	private static String noticeFilter(int readStatus, String keyword, List<String> args) {
		StringBuilder where = new StringBuilder("1 = 1");
		if (readStatus == 1) {
			where.append(" AND readStatus = 1");
		} else if (readStatus != -1) {
			where.append(" AND readStatus != 1");
		}
		if (!TextUtils.isEmpty(keyword)) {
			where.append(" AND objectId = ?");
			args.add(keyword);
		}
		return where.toString();
	}

	public synchronized int getNoticeCount(int readStatus, String keyword) {
		List<String> args = new ArrayList<String>();
		String where = noticeFilter(readStatus, keyword, args);
		return queryInt("SELECT COUNT(*) FROM notices WHERE " + where, args.toArray(new String[args.size()]));
	}

	/**
	 * A page of notices, oldest first: pageSize rows from offset; a startId above 0 leaves out
	 * rows stored after that notice.
	 */
	public synchronized List<NoticeMsg> queryMessages(int startId, int offset, int pageSize, int readStatus,
			String keyword) {
		List<String> args = new ArrayList<String>();
		String where = noticeFilter(readStatus, keyword, args);
		if (startId > 0) {
			where += " AND id <= ?";
			args.add(String.valueOf(startId));
		}
		List<NoticeMsg> list = new ArrayList<NoticeMsg>();
		Cursor c = getReadableDatabase().query("notices", null, where, args.toArray(new String[args.size()]),
				null, null, "id", offset + "," + pageSize);
		try {
			while (c.moveToNext()) {
				NoticeMsg notice = new NoticeMsg();
				notice.setId(num(c, "id"));
				notice.setMsgId(lng(c, "msgId"));
				notice.setConversationId(str(c, "conversationId"));
				notice.setSendId(str(c, "sendId"));
				notice.setSendName(str(c, "sendName"));
				notice.setSendTime(str(c, "sendTime"));
				notice.setNoticeType(num(c, "data1"));
				notice.setMsgContent(str(c, "msgContent"));
				notice.setImageUrl(str(c, "imageUrl"));
				notice.setReplyUserId(str(c, "replyUserId"));
				notice.setReplyUserName(str(c, "replyUserName"));
				notice.setReplyContent(str(c, "replyContent"));
				notice.setReadStatus(num(c, "readStatus"));
				notice.setObjectId(num(c, "objectId"));
				notice.setDataId(num(c, "dataId"));
				list.add(notice);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private int markNoticesRead(String where, String[] args) {
		ContentValues cv = new ContentValues();
		cv.put("readStatus", 1);
		return getWritableDatabase().update("notices", cv, "readStatus != 1 AND " + where, args);
	}

	/**
	 * Marks notices read and returns how many changed: the one with msgId, or with msgId 0 the
	 * ones about the record objectId/dataId.
	 */
	public synchronized int markRead(long msgId, String objectId, String dataId) {
		if (msgId != 0) {
			return markNoticesRead("msgId = ?", new String[] { String.valueOf(msgId) });
		}
		return markNoticesRead("objectId = ? AND dataId = ?", new String[] { objectId, dataId });
	}

	/** Marks the unread notices matching the keyword ("": all) read. */
	public synchronized int markReadByKeyword(String keyword) {
		List<String> args = new ArrayList<String>();
		String where = noticeFilter(-1, keyword, args);
		return markNoticesRead(where, args.toArray(new String[args.size()]));
	}
}
