// Stand-in for the CRM backend: its address-book, attachment and object-participant endpoints.
package com.obnefen.zhcrm.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * DEPARTMENT_LIST answers the company's departments: the "department" records, and for every
 * office of an account ("user" records) that has none, a department made from the account's
 * officeId and office. ATTACHMENT_LIST lists the stored files ("file" records) sent with the
 * objectId and dataId asked for. ADD_OBJECT_USER(S) / DELETE_OBJECT_USER keep the participants of
 * a record as "objectUser" records {objectId, objectTypeId, objectDataId, userId, type (1 may edit,
 * 2 may view)}. Register with {@link #register(CrmServer)}.
 */
public final class ContactsEndpoints {

	public static final String DEPARTMENT = "department";
	public static final String OBJECT_USER = "objectUser";

	private ContactsEndpoints() {
	}

	public static void register(final CrmServer server) {
		server.register("DEPARTMENT_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return CrmServer.ok().put("departments", departments(server));
			}
		});
		server.register("ATTACHMENT_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String objectId = request.param("objectId");
				String dataId = request.param("dataId");
				JSONArray list = new JSONArray();
				for (JSONObject file : server.store().list(FileEndpoints.FILE)) {
					if (file.optString("objectId").equals(objectId) && file.optString("dataId").equals(dataId)) {
						list.put(new JSONObject().put("id", file.getInt("id")).put("fileName", file.getString("fileName"))
							.put("fileSize", file.optInt("fileSize")));
					}
				}
				return CrmServer.ok().put("dataList", list);
			}
		});
		CrmServer.Endpoint add = new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String ids = request.param("dataUserIds");
				if (ids == null || ids.trim().isEmpty()) {
					return CrmServer.fail("请选择人员");
				}
				for (String userId : ids.split(",")) {
					if (userId.trim().isEmpty()) {
						continue;
					}
					JSONObject record = participant(server, request.param("objectDataId"), userId.trim());
					if (record == null) {
						record = new JSONObject().put("objectId", request.param("objectId"))
							.put("objectTypeId", request.param("objectTypeId"))
							.put("objectDataId", request.param("objectDataId")).put("userId", userId.trim());
					}
					server.store().save(OBJECT_USER, record.put("type", request.param("type")));
				}
				return CrmServer.ok();
			}
		};
		server.register("ADD_OBJECT_USER", add);
		server.register("ADD_OBJECT_USERS", add);
		server.register("DELETE_OBJECT_USER", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject record = participant(server, request.param("objectDataId"), request.param("dataUserIds"));
				if (record == null) {
					return CrmServer.fail("该人员不是参与人");
				}
				server.store().delete(OBJECT_USER, record.getInt("id"));
				return CrmServer.ok();
			}
		});
	}

	/** The participant record of a user on a record, or null. */
	static JSONObject participant(CrmServer server, String objectDataId, String userId) {
		for (JSONObject record : server.store().list(OBJECT_USER)) {
			if (record.optString("objectDataId").equals(String.valueOf(objectDataId))
				&& record.optString("userId").equals(String.valueOf(userId))) {
				return record;
			}
		}
		return null;
	}

	/** {id, name, code, path}; a department made from an account has code = its id, six digits. */
	static JSONArray departments(CrmServer server) throws JSONException {
		Map<Integer, JSONObject> byId = new LinkedHashMap<Integer, JSONObject>();
		for (JSONObject department : server.store().list(DEPARTMENT)) {
			byId.put(department.getInt("id"), department);
		}
		for (JSONObject user : server.store().list(LaunchEndpoints.USER)) {
			if (!user.has("officeId") || byId.containsKey(user.getInt("officeId"))) {
				continue;
			}
			int id = user.getInt("officeId");
			byId.put(id, new JSONObject().put("id", id).put("name", user.optString("office"))
				.put("code", String.format("%06d", id)).put("path", String.valueOf(id)));
		}
		JSONArray array = new JSONArray();
		for (JSONObject department : byId.values()) {
			array.put(new JSONObject().put("id", department.getInt("id")).put("name", department.getString("name"))
				.put("code", department.getString("code")).put("path", department.getString("path")));
		}
		return array;
	}
}
