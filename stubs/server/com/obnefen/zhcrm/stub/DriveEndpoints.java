// Stand-in for the CRM backend: its cloud drive endpoints (folders, files, shares, permissions, upload credentials).
package com.obnefen.zhcrm.stub;

import static com.obnefen.zhcrm.stub.Values.toInt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The cloud drive endpoints of the stand-in backend. Folders are "skyDriveFolder" records {id,
 * name, pId ("0" = top), userId (owner), addTime, shares, exits, permissions,
 * chooseTemplateData, offList}; files are the {@link FileEndpoints#SKY_DRIVE_FILE} records that
 * saveUploadUrl writes {id, folderId, fileName, suffix, fileSize, key, fileUrl, userId, addTime},
 * given shares and exits here too. shares: [{recvType 0 user / 1 department ("0" = everyone),
 * userId}]; exits: the users who left a share; permissions: [{recvType 0 user / 1 department,
 * userRole 1 edit / 2 download, userId}]. The list pages: 1 my files (mine, and folders I have a
 * permission on), 2 my shares, 3 shared with me. Register with {@link #register(CrmServer)}.
 */
public final class DriveEndpoints {

	public static final String FOLDER = "skyDriveFolder";
	private static final String FILE = FileEndpoints.SKY_DRIVE_FILE;

	private DriveEndpoints() {
	}

	public static void register(final CrmServer server) {
		server.register("SKY_DRIVE_FILE_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return fileList(server, request);
			}
		});
		server.register("SKY_DRIVE_FOLDER_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String userId = request.param("userId");
				String parent = orTop(request.param("folderId"));
				JSONArray list = new JSONArray();
				for (JSONObject folder : server.store().list(FOLDER)) {
					boolean mine = userId.equals(folder.optString("userId"));
					if (parent.equals(folder.optString("pId")) ? (mine || !"0".equals(parent))
						: "0".equals(parent) && !mine && permitted(server, folder, userId) && role(server, folder, userId) == 1) {
						list.put(new JSONObject().put("name", folder.getString("name")).put("id", folder.getInt("id"))
							.put("pId", folder.optString("pId")));
					}
				}
				return CrmServer.ok().put("list", list);
			}
		});
		server.register("CREATE_FOLDER_ACTION", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String name = request.param("folderName");
				if (name == null || name.trim().isEmpty()) {
					return CrmServer.fail("文件夹名称不能为空");
				}
				String parent = orTop(request.param("folderId"));
				for (JSONObject folder : server.store().list(FOLDER)) {
					if (parent.equals(folder.optString("pId")) && name.trim().equals(folder.optString("name"))
						&& request.param("userId").equals(folder.optString("userId"))) {
						return CrmServer.fail("已有同名文件夹");
					}
				}
				JSONObject folder = new JSONObject().put("name", name.trim()).put("pId", parent)
					.put("userId", request.param("userId")).put("addTime", LaunchEndpoints.now())
					.put("shares", new JSONArray()).put("exits", new JSONArray());
				setPermissions(folder, request);
				server.store().save(FOLDER, folder);
				return CrmServer.ok().put("msg", "创建成功").put("id", folder.getInt("id"));
			}
		});
		server.register("SKY_DRIVE_FOLDER_PERMISSION", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject folder = server.store().get(FOLDER, request.intParam("id", -1));
				if (folder == null) {
					return CrmServer.fail("文件夹不存在");
				}
				return CrmServer.ok().put("data", array(folder, "permissions"))
					.put("chooseTemplateData", array(folder, "chooseTemplateData")).put("offList", array(folder, "offList"));
			}
		});
		server.register("SKY_DRIVE_SAVE_PERMISSION", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject folder = server.store().get(FOLDER, request.intParam("id", -1));
				if (folder == null) {
					return CrmServer.fail("文件夹不存在");
				}
				if (!request.param("userId").equals(folder.optString("userId"))) {
					return CrmServer.fail("只有创建人可以分配权限");
				}
				setPermissions(folder, request);
				server.store().save(FOLDER, folder);
				return CrmServer.ok().put("msg", "保存成功");
			}
		});
		server.register("SKY_DRIVE_RENAME", new ItemEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject item) throws Exception {
				String name = request.param("fileName");
				if (name == null || name.trim().isEmpty()) {
					return CrmServer.fail("文件夹或文件名称不能为空");
				}
				if (role(server, item, request.param("userId")) == 2) {
					return CrmServer.fail("没有权限");
				}
				item.put(item.has("name") ? "name" : "fileName", name.trim());
				server.store().save(kind(item), item);
				return CrmServer.ok().put("msg", "重命名成功");
			}
		});
		server.register("SKY_DRIVE_DELETE", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String userId = request.param("userId");
				for (String id : split(request.param("ids"))) {
					JSONObject item = item(server, id);
					if (item == null) {
						return CrmServer.fail("文件不存在");
					}
					if (!userId.equals(item.optString("userId"))) {
						return CrmServer.fail("只有创建人可以删除");
					}
					delete(server, item);
				}
				return CrmServer.ok().put("msg", "删除成功");
			}
		});
		server.register("MOVE_FILE_ACTION", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String target = orTop(request.param("tId"));
				if (!"0".equals(target) && server.store().get(FOLDER, toInt(target)) == null) {
					return CrmServer.fail("目标文件夹不存在");
				}
				for (String id : split(request.param("ids"))) {
					JSONObject file = server.store().get(FILE, toInt(id));
					if (file == null) {
						return CrmServer.fail("文件不存在");
					}
					if (!request.param("userId").equals(file.optString("userId"))) {
						return CrmServer.fail("只有创建人可以移动");
					}
					for (JSONObject other : server.store().list(FILE)) {
						if (other.getInt("id") != file.getInt("id") && target.equals(other.optString("folderId"))
							&& other.optString("fileName").equals(file.optString("fileName"))
							&& other.optString("suffix").equals(file.optString("suffix"))) {
							if (!"1".equals(request.param("iscover"))) {
								return CrmServer.fail("目标文件夹已有同名文件");
							}
							server.store().delete(FILE, other.getInt("id"));
						}
					}
					server.store().save(FILE, file.put("folderId", target));
				}
				return CrmServer.ok().put("msg", "移动成功");
			}
		});
		server.register("SKY_DRIVE_SHARE", new ItemEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject item) throws Exception {
				JSONArray shares = new JSONArray();
				for (String id : split(request.param("userIds"))) {
					shares.put(new JSONObject().put("recvType", 0).put("userId", id));
				}
				for (String id : split(request.param("officeIds"))) {
					shares.put(new JSONObject().put("recvType", 1).put("userId", id));
				}
				item.put("shares", shares).put("exits", new JSONArray());
				server.store().save(kind(item), item);
				return CrmServer.ok().put("msg", "共享成功");
			}
		});
		server.register("SKY_DRIVE_CANCEL_SHARE", new ItemEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject item) throws Exception {
				item.put("shares", new JSONArray()).put("exits", new JSONArray());
				server.store().save(kind(item), item);
				return CrmServer.ok().put("msg", "已取消共享");
			}
		});
		server.register("SKY_DRIVE_EXIT_SHARE", new ItemEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject item) throws Exception {
				item.put("exits", array(item, "exits").put(request.param("userId")));
				server.store().save(kind(item), item);
				return CrmServer.ok().put("msg", "已退出共享");
			}
		});
		server.register("SKY_DRIVE_SHARE_MEMBERS", new ItemEndpoint(server) {
			@Override
			JSONObject handle(Request request, JSONObject item) throws Exception {
				return CrmServer.ok().put("data", array(item, "shares"));
			}
		});
		server.register("SKY_DRIVE_STS_TOKEN", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				// The key id, secret and token are random strings made anew on each call and are
				// not issued by any security token service, unlike real temporary credentials,
				// which a storage service accepts only until they expire.
				return CrmServer.ok().put("accessKeyId", "STS." + UUID.randomUUID().toString().substring(0, 8))
					.put("accessKeySecret", UUID.randomUUID().toString()).put("securityToken", UUID.randomUUID().toString());
			}
		});
	}

	/** An endpoint on the file or folder of the request's id; a missing one fails. */
	private abstract static class ItemEndpoint implements CrmServer.Endpoint {
		private final CrmServer server;

		ItemEndpoint(CrmServer server) {
			this.server = server;
		}

		@Override
		public JSONObject handle(Request request) throws Exception {
			JSONObject item = item(server, request.param("id"));
			if (item == null) {
				return CrmServer.fail("文件不存在");
			}
			return handle(request, item);
		}

		abstract JSONObject handle(Request request, JSONObject item) throws Exception;
	}

	/** One page of the entries of folderId ("0": the page's top level) that pageType shows the user. */
	private static JSONObject fileList(CrmServer server, Request request) throws JSONException {
		String userId = request.param("userId");
		int pageType = request.intParam("pageType", 1);
		String folderId = orTop(request.param("folderId"));
		List<JSONObject> entries = new ArrayList<JSONObject>();
		for (JSONObject folder : server.store().list(FOLDER)) {
			if (shows(server, folder, folder.optString("pId"), folderId, pageType, userId)) {
				entries.add(folder);
			}
		}
		for (JSONObject file : server.store().list(FILE)) {
			if (shows(server, file, orTop(file.optString("folderId")), folderId, pageType, userId)) {
				entries.add(file);
			}
		}
		int pageSize = Math.max(1, request.intParam("pageSize", 20));
		int pageNum = Math.max(1, request.intParam("pageNum", 1));
		JSONArray rows = new JSONArray();
		for (int i = (pageNum - 1) * pageSize; i < Math.min(entries.size(), pageNum * pageSize); i++) {
			JSONObject entry = entries.get(i);
			boolean folder = entry.has("name");
			JSONObject row = new JSONObject()
				.put("id", entry.getInt("id"))
				.put("fileName", folder ? entry.getString("name") : entry.optString("fileName"))
				.put("userId", entry.optString("userId"))
				.put("userName", ScheduleEndpoints.name(server, entry.optString("userId")))
				.put("userRole", role(server, entry, userId))
				.put("addTime", entry.optString("addTime"));
			if (!folder) {
				row.put("fileType", entry.optInt("fileType")).put("fileSize", entry.optInt("fileSize"))
					.put("suffix", entry.optString("suffix"));
			}
			rows.put(row);
		}
		return CrmServer.ok().put("total", Math.max(1, (entries.size() + pageSize - 1) / pageSize))
			.put("page", pageNum).put("rows", rows);
	}

	/** Whether the entry (in folder parent) is listed in folderId on the page for the user. */
	private static boolean shows(CrmServer server, JSONObject entry, String parent, String folderId, int pageType,
		String userId) throws JSONException {
		boolean mine = userId.equals(entry.optString("userId"));
		if (!"0".equals(folderId)) {
			return parent.equals(folderId);
		}
		switch (pageType) {
			case 1:
				return mine ? "0".equals(parent) : entry.has("name") && permitted(server, entry, userId);
			case 2:
				return mine && array(entry, "shares").length() > 0;
			case 3:
				return !mine && sharedWith(server, entry, userId);
			default:
				return false;
		}
	}

	private static boolean sharedWith(CrmServer server, JSONObject entry, String userId) throws JSONException {
		JSONArray exits = array(entry, "exits");
		for (int i = 0; i < exits.length(); i++) {
			if (userId.equals(exits.optString(i))) {
				return false;
			}
		}
		JSONArray shares = array(entry, "shares");
		for (int i = 0; i < shares.length(); i++) {
			if (matches(server, shares.getJSONObject(i), userId)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a share or permission entry names the user, his department or everyone ("0"). */
	private static boolean matches(CrmServer server, JSONObject entry, String userId) {
		String id = entry.optString("userId");
		if (entry.optInt("recvType") == 0) {
			return userId.equals(id);
		}
		JSONObject user = ScheduleEndpoints.user(server, userId);
		return "0".equals(id) || (user != null && id.equals(user.optString("officeId")));
	}

	/** Whether a permission of the folder itself names the user. */
	private static boolean permitted(CrmServer server, JSONObject folder, String userId) throws JSONException {
		JSONArray permissions = array(folder, "permissions");
		for (int i = 0; i < permissions.length(); i++) {
			if (matches(server, permissions.getJSONObject(i), userId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The user's role on an entry: 0 owner, 1 may edit, 2 may only download. Inside a folder the
	 * nearest folder with a permission naming the user decides.
	 */
	private static int role(CrmServer server, JSONObject entry, String userId) throws JSONException {
		if (userId.equals(entry.optString("userId"))) {
			return 0;
		}
		JSONObject folder = entry.has("name") ? entry : server.store().get(FOLDER, toInt(entry.optString("folderId")));
		while (folder != null) {
			JSONArray permissions = array(folder, "permissions");
			int role = 2;
			boolean named = false;
			for (int i = 0; i < permissions.length(); i++) {
				JSONObject permission = permissions.getJSONObject(i);
				if (matches(server, permission, userId)) {
					named = true;
					role = Math.min(role, permission.optInt("userRole", 2));
				}
			}
			if (named) {
				return role;
			}
			folder = server.store().get(FOLDER, toInt(folder.optString("pId")));
		}
		return 2;
	}

	/** Edit users (role 1), download users and departments (role 2), and the template ids sent back. */
	private static void setPermissions(JSONObject folder, Request request) throws JSONException {
		JSONArray permissions = new JSONArray();
		for (String id : split(request.param("editUserIds"))) {
			permissions.put(new JSONObject().put("recvType", 0).put("userRole", 1).put("userId", id));
		}
		for (String id : split(request.param("downloadUserIds"))) {
			permissions.put(new JSONObject().put("recvType", 0).put("userRole", 2).put("userId", id));
		}
		for (String id : split(request.param("downloadOfficeIds"))) {
			permissions.put(new JSONObject().put("recvType", "0".equals(id) ? 2 : 1).put("userRole", 2).put("userId", id));
		}
		folder.put("permissions", permissions);
		folder.put("chooseTemplateData", ids(request.param("chooseTemplateIds")));
		folder.put("offList", ids(request.param("offIds")));
	}

	private static JSONArray ids(String commaJoined) throws JSONException {
		JSONArray array = new JSONArray();
		for (String id : split(commaJoined)) {
			array.put(new JSONObject().put("id", id));
		}
		return array;
	}

	/** Deletes the entry; a folder takes its files and sub-folders with it. */
	private static void delete(CrmServer server, JSONObject item) throws JSONException {
		if (item.has("name")) {
			String id = String.valueOf(item.getInt("id"));
			for (JSONObject folder : server.store().list(FOLDER)) {
				if (id.equals(folder.optString("pId"))) {
					delete(server, folder);
				}
			}
			for (JSONObject file : server.store().list(FILE)) {
				if (id.equals(file.optString("folderId"))) {
					server.store().delete(FILE, file.getInt("id"));
				}
			}
		}
		server.store().delete(kind(item), item.getInt("id"));
	}

	/** The folder or file with this id (one id sequence serves both). */
	private static JSONObject item(CrmServer server, String id) {
		JSONObject folder = server.store().get(FOLDER, toInt(id));
		return folder != null ? folder : server.store().get(FILE, toInt(id));
	}

	private static String kind(JSONObject item) {
		return item.has("name") ? FOLDER : FILE;
	}

	private static JSONArray array(JSONObject record, String key) {
		JSONArray array = record.optJSONArray(key);
		return array != null ? array : new JSONArray();
	}

	private static String orTop(String folderId) {
		return folderId == null || folderId.trim().isEmpty() || "null".equals(folderId) ? "0" : folderId.trim();
	}

	private static List<String> split(String commaJoined) {
		List<String> list = new ArrayList<String>();
		if (commaJoined != null) {
			for (String id : commaJoined.split(",")) {
				if (!id.trim().isEmpty()) {
					list.add(id.trim());
				}
			}
		}
		return list;
	}
}
