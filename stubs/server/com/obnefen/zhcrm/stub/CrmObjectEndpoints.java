// Stand-in for the CRM backend: its custom-object endpoints (forms, lists, records, groups, dynamics, nearby).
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
import java.util.Date;
import java.util.List;

/**
 * The CRM custom-object endpoints of the stand-in backend: form layouts, the data lists (own and
 * public pool), add / update / delete, customer groups, transfer, back to pool, assigning a pool
 * record, dynamics and follow records, operation log, payments received, nearby customers. Records
 * are "object" records of the store: {id, objectId, typeId, flowId, isPublic, ownerId, groupId,
 * addTime, values{paramName: value}, lat, lng}. Register with {@link #register(CrmServer)}.
 */
public final class CrmObjectEndpoints {

	public static final String OBJECT = "object";
	public static final String DYNAMIC = "dynamic";
	public static final String GROUP = "customerGroup";
	public static final String BACK_MONEY = "backMoney";
	public static final String ACTION = "actionRecord";

	private CrmObjectEndpoints() {
	}

	public static void register(final CrmServer server) {
		server.register("FORM_LAYOUT_URL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject record = record(server, request.param("dataId"));
				return CrmServer.ok().put("dataList", layout(server, request.param("objectId"), record))
					.put("modifyTime", 1);
			}
		});
		CrmServer.Endpoint save = new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return saveForm(server, request);
			}
		};
		server.register("ADD_DATA", save);
		server.register("UPDATE_DATA", save);
		server.register("customerWithContactsUrl", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject json = new JSONObject(request.param("paramsJson"));
				JSONObject customer = saveRecord(server, request, objectOf(request, "5"), json.optJSONArray("customerParams"));
				JSONArray contacts = json.optJSONArray("contactsParams");
				if (contacts != null && contacts.length() > 0) {
					saveLinked(server, request, "7", contacts, customer);
				}
				return CrmServer.ok().put("data", new JSONArray());
			}
		});
		server.register("ADD_CUSTOMER_URL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONArray customerParams = new JSONObject(request.param("customerJson")).getJSONArray("customer");
				JSONObject customer = newRecord(request, "5", request.param("customerTypeId"));
				fill(customer, customerParams);
				if (customer.getJSONObject("values").optString("DataName").isEmpty()) {
					return CrmServer.fail("请输入客户名称");
				}
				server.store().save(OBJECT, customer);
				log(server, request, customer, "新增了客户");
				if (request.param("chanceJson") != null) {
					JSONObject chance = saveLinked(server, request, "6",
						new JSONObject(request.param("chanceJson")).getJSONArray("chance"), customer);
					chance.put("typeId", request.param("chanceTypeId"));
				}
				if (request.param("contactsJson") != null) {
					JSONArray contacts = new JSONArray(request.param("contactsJson"));
					for (int i = 0; i < contacts.length(); i++) {
						saveLinked(server, request, "7", contacts.getJSONArray(i), customer);
					}
				}
				return CrmServer.ok().put("msg", "保存成功");
			}
		});
		CrmServer.Endpoint list = new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return dataList(server, request);
			}
		};
		server.register("DATA_LIST", list);
		server.register("PUBLIC_DATA_LIST", list);
		CrmServer.Endpoint delete = new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				int n = 0;
				for (String id : ids(request.param("dataIds"))) {
					n += server.store().delete(OBJECT, toInt(id)) ? 1 : 0;
				}
				return n == 0 ? CrmServer.fail("数据不存在") : CrmServer.ok().put("msg", "删除成功");
			}
		};
		server.register("DELETE_DATA", delete);
		server.register("DELETE_PUBLIC_DATA", delete);
		server.register("BACK_DATA", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				for (String id : ids(request.param("dataIds"))) {
					JSONObject record = server.store().get(OBJECT, toInt(id));
					if (record != null) {
						record.put("isPublic", "1".equals(request.param("isPublic")) ? "1" : "0");
						if (!"1".equals(request.param("isPublic"))) {
							record.put("ownerId", request.param("userId"));
						}
						record.put("backReason", request.param("backReason"));
						log(server, request, record, "1".equals(request.param("isPublic")) ? "退回了公海" : "退回了");
					}
				}
				return CrmServer.ok();
			}
		});
		server.register("ASSIGN_DATA", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject record = server.store().get(OBJECT, toInt(request.param("dataIds")));
				if (record == null) {
					return CrmServer.fail("数据不存在");
				}
				record.put("ownerId", request.param("toUserId")).put("isPublic", "0");
				log(server, request, record, "分配给了 " + request.param("toUserId"));
				return CrmServer.ok();
			}
		});
		server.register("transferUrl", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String toUserId = request.param("toUserId");
				JSONArray links = new JSONObject(request.param("paramsJson")).getJSONArray("params");
				for (int i = 0; i < links.length(); i++) {
					JSONObject link = links.getJSONObject(i);
					JSONObject record = server.store().get(OBJECT, link.optInt("dataId"));
					if (record == null) {
						return CrmServer.fail("数据不存在");
					}
					record.put("ownerId", toUserId);
					log(server, request, record, "转交给了 " + toUserId);
					String linkObjectId = link.optString("linkObjectId");
					if (!"0".equals(linkObjectId)) {
						for (JSONObject linked : linkedTo(server, linkObjectId, link.optString("linkFiledName"),
							record.optString("id"))) {
							linked.put("ownerId", toUserId);
						}
					}
				}
				return CrmServer.ok();
			}
		});
		server.register("GROUP_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONArray groups = new JSONArray().put(new JSONObject().put("id", "0").put("groupName", "未分组"));
				for (JSONObject group : server.store().list(GROUP)) {
					groups.put(new JSONObject().put("id", group.optString("id")).put("groupName", group.getString("groupName")));
				}
				return CrmServer.ok().put("groupList", groups);
			}
		});
		server.register("GROUP_ADD", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				if (empty(request.param("groupName"))) {
					return CrmServer.fail("请输入分组名称");
				}
				server.store().save(GROUP, new JSONObject().put("groupName", request.param("groupName")));
				return CrmServer.ok();
			}
		});
		server.register("GROUP_EDIT", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				JSONObject group = server.store().get(GROUP, request.intParam("id", -1));
				if (group == null || empty(request.param("groupName"))) {
					return CrmServer.fail("分组不存在");
				}
				group.put("groupName", request.param("groupName"));
				return CrmServer.ok();
			}
		});
		server.register("GROUP_DELETE", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				String groupId = request.param("groupId");
				if (!server.store().delete(GROUP, toInt(groupId))) {
					return CrmServer.fail("分组不存在");
				}
				for (JSONObject record : server.store().list(OBJECT)) {
					if (groupId.equals(record.optString("groupId"))) {
						record.put("groupId", "0");
					}
				}
				return CrmServer.ok();
			}
		});
		server.register("MOVE_TO_GROUP", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				for (String id : ids(request.param("dataIds"))) {
					JSONObject record = server.store().get(OBJECT, toInt(id));
					if (record != null) {
						record.put("groupId", request.param("myGroupId"));
						log(server, request, record, "移至了分组");
					}
				}
				return CrmServer.ok();
			}
		});
		server.register("ADD_DYNAMIC", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				if (empty(request.param("memo")) && request.files.isEmpty()) {
					return CrmServer.fail("请输入内容");
				}
				JSONObject dynamic = new JSONObject()
					.put("objectId", request.param("objectId"))
					.put("businessDataId", request.param("dataId"))
					.put("content", request.param("memo") == null ? "" : request.param("memo"))
					.put("userId", request.param("userId"))
					.put("ownerName", request.param("userId"))
					.put("addTime", now());
				storeFiles(server, request, dynamic);
				server.store().save(DYNAMIC, dynamic);
				dynamic.put("dataId", dynamic.optString("id"));
				return CrmServer.ok();
			}
		});
		server.register("FOLLOW_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject dynamic : server.store().list(DYNAMIC)) {
					String goal = request.param("goalUserId");
					if (empty(goal) || ids(goal).contains(dynamic.optString("userId"))) {
						rows.add(dynamic);
					}
				}
				return page(rows, request.intParam("page", 1), request.intParam("rows", 20));
			}
		});
		server.register("DYNAMIC_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return page(dynamicsOf(server, request.param("dataId")), request.intParam("page", 1),
					request.intParam("rows", 20));
			}
		});
		server.register("OBJECT_DETAIL", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return detail(server, request);
			}
		});
		server.register("ACTION_RECORD_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject action : server.store().list(ACTION)) {
					if (action.optString("dataId").equals(request.param("dataId"))) {
						rows.add(action);
					}
				}
				JSONObject reply = page(rows, request.intParam("page", 1), request.intParam("rows", 20));
				return reply.put("dataList", reply.remove("rows")).put("pageCount", reply.remove("total"));
			}
		});
		server.register("TRANSACT_LIST", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject deal : linkedTo(server, "8", "FiledRelation1", request.param("dataId"))) {
					JSONObject values = deal.getJSONObject("values");
					double total = values.optDouble("TotalMoney", 0);
					double back = 0;
					for (JSONObject money : server.store().list(BACK_MONEY)) {
						if (money.optString("dealId").equals(deal.optString("id"))) {
							back += money.optDouble("backMoney", 0);
						}
					}
					rows.add(new JSONObject().put("objectId", "8").put("dataId", deal.optString("id"))
						.put("dataName", values.optString("DataName")).put("addTime", deal.getString("addTime"))
						.put("ownerName", deal.optString("ownerId")).put("typeName", "")
						.put("totalMoney", total).put("reciveMoney", back).put("noBackMoney", total - back)
						.put("customName", nameOf(server, request.param("dataId"))));
				}
				return page(rows, request.intParam("page", 1), request.intParam("rows", 20));
			}
		});
		CrmServer.Endpoint backMoney = new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				if (empty(request.param("backMoney")) || empty(request.param("backDate"))) {
					return CrmServer.fail("请输入回款金额和回款日期");
				}
				JSONObject record = empty(request.param("recordId")) ? new JSONObject()
					: server.store().get(BACK_MONEY, toInt(request.param("recordId")));
				if (record == null) {
					return CrmServer.fail("回款记录不存在");
				}
				for (String key : Arrays.asList("backMoney", "backDate", "payType", "backMemo", "invoiceDate",
					"invoiceMoney", "invoiceType", "invoiceNum", "invoiceMemo", "dealId")) {
					record.put(key, request.param(key) == null ? "" : request.param(key));
				}
				record.put("isInvoice", empty(request.param("invoiceNum")) ? 0 : 1);
				server.store().save(BACK_MONEY, record);
				return CrmServer.ok();
			}
		};
		server.register("BACK_MONEY_ADD", backMoney);
		server.register("BACK_MONEY_UPDATE", backMoney);
		server.register("BACK_MONEY_DELETE", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				return server.store().delete(BACK_MONEY, toInt(request.param("recordId"))) ? CrmServer.ok()
					: CrmServer.fail("回款记录不存在");
			}
		});
		server.register("NEARBY_CUSTOMER", new CrmServer.Endpoint() {
			@Override
			public JSONObject handle(Request request) throws Exception {
				double lat = Double.parseDouble(request.param("lat"));
				double lng = Double.parseDouble(request.param("lng"));
				double range = request.intParam("range", 1);
				JSONArray list = new JSONArray();
				for (JSONObject record : server.store().list(OBJECT)) {
					if (!"5".equals(record.optString("objectId")) || !record.has("lat")
						|| distanceKm(lat, lng, record.getDouble("lat"), record.getDouble("lng")) > range) {
						continue;
					}
					list.put(new JSONObject().put("id", record.optString("id")).put("lat", record.getDouble("lat"))
						.put("lng", record.getDouble("lng"))
						.put("customerName", record.getJSONObject("values").optString("DataName"))
						.put("address", record.optString("address")));
				}
				return CrmServer.ok().put("dataList", list);
			}
		});
	}

	/** The form's field descriptors for an object; with a record, each carries its value. */
	static JSONArray layout(CrmServer server, String objectId, JSONObject record) throws JSONException {
		JSONArray fields = new JSONArray();
		if ("5".equals(objectId) || "4".equals(objectId)) {
			fields.put(field("DataName", "客户名称", "FiledInput", true).put("textSize", 50));
			fields.put(field("Phone", "电话", "FiledPhone", false).put("textSize", 20));
			fields.put(field("Address", "地址", "FiledLocation", false).put("textSize", 200));
			fields.put(field("Level", "客户级别", "FiledRadio", false).put("optionList", new JSONArray()
				.put(option("A", "重要客户")).put(option("B", "普通客户")).put(option("C", "一般客户"))));
			fields.put(field("Remark", "备注", "FiledArea", false).put("textSize", 500));
		} else if ("7".equals(objectId)) {
			fields.put(field("DataName", "姓名", "FiledInput", true).put("textSize", 20));
			fields.put(field("Mobile", "手机", "FiledPhone", false).put("textSize", 20));
			fields.put(field("FiledRelation1", "所属客户", "FiledRelation", false).put("objectId", "5"));
		} else if ("6".equals(objectId) || "8".equals(objectId)) {
			fields.put(field("DataName", "6".equals(objectId) ? "机会名称" : "成交名称", "FiledInput", true).put("textSize", 50));
			fields.put(field("TotalMoney", "6".equals(objectId) ? "预计金额" : "成交金额", "FiledFloat", false)
				.put("textSize", 12).put("digit", 2).put("isMoney", 1));
			fields.put(field("FiledRelation1", "客户", "FiledRelation", false).put("objectId", "5"));
			if ("6".equals(objectId)) {
				fields.put(field("Partners", "协同人", "FiledPerson", false).put("isMore", 1));
			}
		} else if ("-3".equals(objectId)) {
			fields.put(field("Address", "签到地点", "FiledAddress", true));
			fields.put(field("Remark", "内容", "FiledArea", false).put("textSize", 500));
		} else {
			fields.put(field("DataName", "名称", "FiledInput", true).put("textSize", 50));
			fields.put(field("Remark", "内容", "FiledArea", false).put("textSize", 500));
		}
		if (record != null) {
			JSONObject values = record.getJSONObject("values");
			for (int i = 0; i < fields.length(); i++) {
				JSONObject field = fields.getJSONObject(i);
				String value = values.optString(field.getString("filedName"));
				if ("FiledAddress".equals(field.getString("filedType"))) {
					field.put("index_x", values.opt("index_x")).put("index_y", values.opt("index_y"));
				}
				if ("FiledRelation".equals(field.getString("filedType")) && !value.isEmpty()) {
					field.put("linkDataId", toInt(value)).put("value", nameOf(server, value))
						.put("relationList", new JSONArray().put(new JSONObject().put("businessDataId", value)));
				} else if ("FiledRadio".equals(field.getString("filedType"))) {
					JSONArray options = field.getJSONArray("optionList");
					for (int k = 0; k < options.length(); k++) {
						JSONObject option = options.getJSONObject(k);
						option.put("status", option.getString("key").equals(value) ? 1 : 0);
						if (option.getString("key").equals(value)) {
							field.put("value", option.getString("value"));
						}
					}
				} else {
					field.put("value", value);
					if ("FiledPerson".equals(field.getString("filedType"))) {
						field.put("personIds", value);
					}
				}
			}
		}
		return fields;
	}

	private static JSONObject field(String name, String label, String type, boolean required) throws JSONException {
		return new JSONObject().put("filedName", name).put("filedLableName", label).put("filedType", type)
			.put("isFill", required ? 1 : 0).put("isCommon", 1).put("isEdit", 1).put("isCanEdit", 1);
	}

	private static JSONObject option(String key, String value) throws JSONException {
		return new JSONObject().put("key", key).put("value", value).put("status", 0);
	}

	/** AddActivity's save: paramsJson {"params":[entries]} or the entries as flat pairs. */
	private static JSONObject saveForm(CrmServer server, Request request) throws Exception {
		JSONArray entries;
		if (request.param("paramsJson") != null) {
			entries = new JSONObject(request.param("paramsJson")).getJSONArray("params");
		} else {
			entries = new JSONArray();
			for (String key : request.params.keySet()) {
				entries.put(new JSONObject().put("paramName", key).put("paramValue", request.param(key)));
			}
		}
		String objectId = objectOf(request, request.param("objectId"));
		if ("1".equals(objectId)) {
			// an approval is kept when it is submitted to the approvers picked from these (URL_APPROVAL_SUBMIT)
			JSONArray approvers = new JSONArray();
			for (JSONObject user : server.store().list(LaunchEndpoints.USER)) {
				if (!user.optString("userId").equals(request.param("userId"))) {
					approvers.put(new JSONObject().put("userId", user.optString("userId")));
				}
			}
			return CrmServer.ok().put("msg", "保存成功").put("data", approvers);
		}
		JSONObject record = saveRecord(server, request, objectId, entries);
		if (record == null) {
			return CrmServer.fail("请填写名称");
		}
		return CrmServer.ok().put("msg", "保存成功").put("data", new JSONArray());
	}

	/** A new record of objectId, or the stored one when the request names a dataId. */
	private static JSONObject saveRecord(CrmServer server, Request request, String objectId, JSONArray entries)
		throws Exception {
		JSONObject record = record(server, request.param("dataId"));
		boolean added = record == null;
		if (added) {
			record = newRecord(request, objectId, request.param("typeId"));
			record.put("flowId", request.param("flowId"));
			record.put("isPublic", "1".equals(request.param("isPublic")) ? "1" : "0");
		}
		fill(record, entries);
		if (record.getJSONObject("values").optString("DataName").isEmpty() && !"-3".equals(objectId)) {
			return null;
		}
		storeFiles(server, request, record);
		server.store().save(OBJECT, record);
		log(server, request, record, added ? "新增了数据" : "修改了数据");
		return record;
	}

	/** A record of objectId whose FiledRelation1 points at the parent. */
	private static JSONObject saveLinked(CrmServer server, Request request, String objectId, JSONArray entries,
		JSONObject parent) throws Exception {
		JSONObject record = newRecord(request, objectId, null);
		fill(record, entries);
		record.getJSONObject("values").put("FiledRelation1", parent.optString("id"));
		server.store().save(OBJECT, record);
		return record;
	}

	private static JSONObject newRecord(Request request, String objectId, String typeId) throws JSONException {
		return new JSONObject().put("objectId", objectId).put("typeId", typeId == null ? "" : typeId)
			.put("isPublic", "0").put("ownerId", request.param("userId")).put("groupId", "0")
			.put("addTime", now()).put("values", new JSONObject());
	}

	/** Copies the entries' values into the record; a location also sets lat / lng / address. */
	private static void fill(JSONObject record, JSONArray entries) throws JSONException {
		JSONObject values = record.getJSONObject("values");
		for (int i = 0; entries != null && i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			String name = entry.optString("paramName");
			if (name.isEmpty()) {
				continue;
			}
			values.put(name, entry.opt("paramValue") == null ? "" : entry.get("paramValue").toString());
			if (entry.has("yaxis") && entry.has("xaxis")) {
				record.put("lat", entry.getDouble("yaxis")).put("lng", entry.getDouble("xaxis"))
					.put("address", values.getString(name));
			}
		}
		if (values.has("index_x") && values.has("index_y")) {
			record.put("lat", values.getDouble("index_x")).put("lng", values.getDouble("index_y"));
		}
	}

	/** Multipart Picture_i / Attachment_i are stored and counted on the record. */
	private static void storeFiles(CrmServer server, Request request, JSONObject record) throws JSONException {
		int images = record.optInt("imageCount");
		int files = record.optInt("fileCount");
		JSONArray urls = new JSONArray();
		for (String name : request.files.keySet()) {
			Request.Upload upload = request.files.get(name);
			String path = "/crm/files/" + System.nanoTime() + "/" + upload.fileName;
			server.store().putBlob(path, upload.bytes);
			if (name.startsWith("Picture_")) {
				images++;
				urls.put(server.url(path));
			} else {
				files++;
			}
		}
		record.put("imageCount", images).put("fileCount", files);
		if (urls.length() > 0) {
			record.put("imageUrls", join(urls));
		}
	}

	private static JSONObject dataList(CrmServer server, Request request) throws Exception {
		boolean publicPool = request.path.endsWith(new java.net.URL(url("PUBLIC_DATA_LIST")).getPath())
			|| "1".equals(request.param("isPublic"));
		String objectId = request.param("objectId");
		String keyWord = request.param("keyWord");
		String linkField = request.param("linkFiledName");
		String linkDataId = request.param("dataId");
		String termsId = request.param("termsId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject record : server.store().list(OBJECT)) {
			JSONObject values = record.getJSONObject("values");
			if (!record.optString("objectId").equals(objectId)
				|| publicPool != "1".equals(record.optString("isPublic"))
				|| (!empty(keyWord) && !values.optString("DataName").contains(keyWord))
				|| (!empty(linkField) && !empty(linkDataId)
					&& !ids(values.optString(linkField)).contains(linkDataId))
				|| ("-4".equals(termsId) && empty(linkField)
					&& !record.optString("ownerId").equals(request.param("userId")))
				|| !matches(values, request.param("filters"))) {
				continue;
			}
			rows.add(row(record));
		}
		JSONObject reply = page(rows, request.intParam("page", 1), request.intParam("rows", 50));
		return reply.put("funSet", new JSONArray().put("Add"))
			.put("ruleMap", new JSONObject().put("modelIndex", 1).put("text_title", "DataName")
				.put("text_status", "statusName").put("text_customer_1", "userName").put("text_customer_2", "addTime"))
			.put("titleMap", new JSONObject().put("userName", "负责人").put("addTime", "创建时间").put("statusName", "状态"))
			.put("fieldList", "5".equals(objectId) || "4".equals(objectId) ? new JSONArray().put(new JSONObject()
				.put("filedName", "Level").put("filedLableName", "客户级别").put("filedType", "FiledRadio")
				.put("option", new JSONArray().put(new JSONObject().put("name", "全部").put("id", ""))
					.put(new JSONObject().put("name", "重要客户").put("id", "A"))
					.put(new JSONObject().put("name", "普通客户").put("id", "B")))) : new JSONArray())
			.put("queryTerms", new JSONArray().put(new JSONObject().put("id", "-1").put("name", "全部"))
				.put(new JSONObject().put("id", "-4").put("name", "我负责的")));
	}

	/** Whether the values meet every "eq" / "in" rule of the list's filters {"rules":[{field, op, data}]}. */
	private static boolean matches(JSONObject values, String filters) throws JSONException {
		JSONArray rules = empty(filters) ? null : new JSONObject(filters).optJSONArray("rules");
		for (int i = 0; rules != null && i < rules.length(); i++) {
			JSONObject rule = rules.getJSONObject(i);
			String op = rule.optString("op");
			if (("eq".equals(op) || "in".equals(op)) && values.has(rule.optString("field"))
				&& !ids(rule.optString("data")).contains(values.optString(rule.optString("field")))) {
				return false;
			}
		}
		return true;
	}

	/** A list row: the record's values plus the keys the list screens read. */
	private static JSONObject row(JSONObject record) throws JSONException {
		JSONObject row = new JSONObject(record.getJSONObject("values").toString());
		String id = record.optString("id");
		return row.put("Id", id).put("dataId", id).put("ownerId", record.optString("ownerId"))
			.put("userId", record.optString("ownerId")).put("userName", record.optString("ownerId"))
			.put("addTime", record.optString("addTime")).put("status", 0).put("statusName", "跟进中")
			.put("address", record.optString("address")).put("imageCount", record.optInt("imageCount"))
			.put("fileCount", record.optInt("fileCount"));
	}

	/** One detail page: the record, its related objects and its dynamics. */
	private static JSONObject detail(CrmServer server, Request request) throws Exception {
		JSONObject record = record(server, request.param("dataId"));
		if (record == null) {
			return CrmServer.fail("数据不存在");
		}
		String id = record.optString("id");
		String objectId = record.getString("objectId");
		boolean mine = record.optString("ownerId").equals(request.param("userId"));
		JSONArray funSet = new JSONArray().put("CrmInfo").put("Update").put("Delete");
		if ("8".equals(objectId)) {
			// a deal (contract) shows its receivables
			funSet.put("Receivable");
		}
		if ("1".equals(record.optString("isPublic"))) {
			funSet.put("Return").put("Assign");
		} else if (mine) {
			funSet.put("Transfer").put("BackOpensea").put("AddUser");
			if ("5".equals(objectId) || "4".equals(objectId)) {
				funSet.put("MoveGroup");
			}
		}
		JSONObject reply = page(dynamicsOf(server, id), request.intParam("page", 1), request.intParam("rows", 20));
		reply.put("dataId", id).put("dataName", record.getJSONObject("values").optString("DataName"))
			.put("typeId", record.optString("typeId")).put("ownerId", record.optString("ownerId"))
			.put("companyId", id).put("funSet", funSet)
			.put("dataList", layout(server, objectId, record))
			.put("relevantUser", participants(server, id)).put("principalUser", new JSONArray().put(record.optString("ownerId")))
			.put("chargeUserIds", new JSONArray().put(record.optString("ownerId"))).put("shareUserIds", new JSONArray());
		JSONArray related = new JSONArray();
		String[][] kinds = {{"7", "联系人"}, {"6", "销售机会"}, {"8", "成交记录"}};
		if ("5".equals(objectId) || "4".equals(objectId)) {
			for (String[] kind : kinds) {
				related.put(new JSONObject().put("objectId", kind[0]).put("name", kind[1])
					.put("count", linkedTo(server, kind[0], "FiledRelation1", id).size()).put("kind", "0")
					.put("linkFiledName", "FiledRelation1"));
			}
			// each of the customer's deals opens as a record
			for (JSONObject deal : linkedTo(server, "8", "FiledRelation1", id)) {
				related.put(new JSONObject().put("objectId", "8").put("dataId", deal.optString("id"))
					.put("name", deal.getJSONObject("values").optString("DataName")).put("count", "").put("kind", "1"));
			}
			// the customer's e-mail records (CrmtabEndpoints.EMAIL)
			int emails = 0;
			for (JSONObject email : server.store().list(CrmtabEndpoints.EMAIL)) {
				if (email.optString("businessDataId").equals(id) && email.optString("businessObjectId").equals(objectId)) {
					emails++;
				}
			}
			related.put(new JSONObject().put("objectId", objectId).put("dataId", id).put("name", "邮件").put("count", emails)
				.put("kind", "3"));
		}
		String parent = record.getJSONObject("values").optString("FiledRelation1");
		if (!parent.isEmpty() && record(server, parent) != null) {
			reply.put("linkList", new JSONArray().put(new JSONObject().put("objectId", record(server, parent).getString("objectId"))
				.put("dataId", parent).put("name", nameOf(server, parent))));
		}
		reply.put("relatedList", related);
		if (record.has("lat")) {
			reply.put("location", new JSONObject().put("yaxis1", String.valueOf(record.getDouble("lat")))
				.put("xaxis1", String.valueOf(record.getDouble("lng"))).put("value", record.optString("address")));
		}
		JSONArray invoices = new JSONArray();
		for (JSONObject money : server.store().list(BACK_MONEY)) {
			if (money.optString("dealId").equals(id)) {
				invoices.put(new JSONObject(money.toString()).put("payTypeName", payTypeName(money.optString("payType"))));
			}
		}
		return reply.put("invoiceList", invoices);
	}

	/** The user ids of the record's participants (ContactsEndpoints.OBJECT_USER). */
	private static JSONArray participants(CrmServer server, String dataId) {
		JSONArray ids = new JSONArray();
		for (JSONObject user : server.store().list(ContactsEndpoints.OBJECT_USER)) {
			if (user.optString("objectDataId").equals(dataId)) {
				ids.put(user.optString("userId"));
			}
		}
		return ids;
	}

	/** The app's pay types by index (its back_money_pay_type array). */
	private static String payTypeName(String index) {
		String[] names = {"现金", "银行转账", "支票", "其他"};
		int i = toInt(index);
		return i >= 0 && i < names.length ? names[i] : "";
	}

	private static List<JSONObject> dynamicsOf(CrmServer server, String dataId) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject dynamic : server.store().list(DYNAMIC)) {
			if (dynamic.optString("businessDataId").equals(dataId)) {
				rows.add(dynamic);
			}
		}
		return rows;
	}

	/** Records of objectId whose field links to dataId. */
	private static List<JSONObject> linkedTo(CrmServer server, String objectId, String field, String dataId)
		throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject record : server.store().list(OBJECT)) {
			if (record.optString("objectId").equals(objectId)
				&& ids(record.getJSONObject("values").optString(field)).contains(dataId)) {
				list.add(record);
			}
		}
		return list;
	}

	private static void log(CrmServer server, Request request, JSONObject record, String content) throws JSONException {
		server.store().save(ACTION, new JSONObject().put("dataId", record.optString("id"))
			.put("userId", request.param("userId")).put("userName", request.param("userId"))
			.put("addTime", now()).put("content", content).put("motion", "0"));
	}

	private static JSONObject record(CrmServer server, String dataId) {
		return empty(dataId) ? null : server.store().get(OBJECT, toInt(dataId));
	}

	private static String nameOf(CrmServer server, String dataId) throws JSONException {
		JSONObject record = record(server, dataId);
		return record == null ? "" : record.getJSONObject("values").optString("DataName");
	}

	/** The object id a multipart save names in its url (objectId query parameter). */
	private static String objectOf(Request request, String fallback) {
		return empty(request.param("objectId")) ? fallback : request.param("objectId");
	}

	private static String url(String apiUrlsField) throws Exception {
		return (String) Class.forName("com.obnefen.zhcrm.api.ApiUrls").getField(apiUrlsField).get(null);
	}

	private static List<String> ids(String joined) {
		List<String> ids = new ArrayList<String>();
		if (joined != null) {
			for (String id : joined.split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
		}
		return ids;
	}

	private static String join(JSONArray values) throws JSONException {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < values.length(); i++) {
			joined.append(i == 0 ? "" : ",").append(values.getString(i));
		}
		return joined.toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Great-circle distance in kilometres. */
	private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
			* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
