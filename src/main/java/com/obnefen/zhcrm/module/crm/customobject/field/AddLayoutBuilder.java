package com.obnefen.zhcrm.module.crm.customobject.field;

import android.text.TextUtils;

import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.utils.form.FormHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes one add / view form: which object, type, flow and record it is for, where its field
 * layout is loaded from and where it is saved and deleted. It travels as the intent extra
 * "AddLayoutBuilder", so the fields are kept as their JSON descriptors and built on demand.
 */
public class AddLayoutBuilder implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 0 add, 1 view an existing record. */
	private int mode;
	private String objectType;
	private String subtype;
	private String flowId;
	private String dataId;
	private long sourceId;
	private String title;
	private int maxShownItems;
	private boolean editable = true;
	private boolean publicMode;
	/** Set for a back-money record: may it be deleted / updated (BackMoneyFormBuilder). */
	public boolean deletable;
	public boolean updatable;
	private String addUrl;
	private String updateUrl;
	/** Field descriptors (the server's dataList form) once known locally. */
	private String dataList;
	private String invoiceJson;
	private HashMap<String, ArrayList<CustomField>> presetValues;
	private HashMap<String, String> extraParams = new HashMap<String, String>();
	private double latitude = -1;
	private double longitude = -1;
	private String address;
	private ArrayList<String> addressList;
	private transient ArrayList<NameValuePair> loadParams;

	private AddLayoutBuilder() {
	}

	/** A new record of objectType, of the given type and flow, with preset related values. */
	public static AddLayoutBuilder newForm(String objectType, String moduleType, String flowId,
			HashMap<String, ArrayList<CustomField>> presetValues) {
		AddLayoutBuilder builder = new AddLayoutBuilder();
		builder.objectType = objectType;
		builder.subtype = moduleType;
		builder.flowId = flowId;
		builder.presetValues = presetValues;
		builder.title = ObjectConfig.getTitle(objectType, moduleType);
		return builder;
	}

	/** Same as newForm without a flow. */
	public static AddLayoutBuilder create(String objectId, String typeId, String dataId,
			HashMap<String, ArrayList<CustomField>> presetValues) {
		AddLayoutBuilder builder = newForm(objectId, typeId, null, presetValues);
		builder.dataId = dataId;
		return builder;
	}

	/** Views an existing record; canUpdate allows editing and deleting it. */
	public static AddLayoutBuilder create(String objectId, String typeId, String dataId, boolean canUpdate) {
		AddLayoutBuilder builder = newForm(objectId, typeId, null, null);
		builder.mode = 1;
		builder.title = null;
		builder.dataId = dataId;
		builder.editable = canUpdate;
		builder.deletable = canUpdate;
		return builder;
	}

	/** A form with fields added in code, saved to saveUrl. */
	public static AddLayoutBuilder newForm(String title, int maxShownItems, String saveUrl) {
		return newForm(title, maxShownItems, saveUrl, null);
	}

	/** An existing record's form; updateUrl is used once a record id ("recordId" param) is set. */
	public static AddLayoutBuilder newForm(String title, int maxShownItems, String addUrl, String updateUrl) {
		AddLayoutBuilder builder = new AddLayoutBuilder();
		builder.mode = updateUrl != null ? 1 : 0;
		builder.title = title;
		builder.maxShownItems = maxShownItems;
		builder.addUrl = addUrl;
		builder.updateUrl = updateUrl;
		builder.dataList = "[]";
		return builder;
	}

	/** The sign-in form of objectId at the located point, with the nearby addresses to pick from. */
	public static AddLayoutBuilder createParams(String objectId, double latitude, double longitude,
			String address, ArrayList<String> addressList) {
		AddLayoutBuilder builder = newForm(objectId, null, null, null);
		builder.latitude = latitude;
		builder.longitude = longitude;
		builder.address = address;
		builder.addressList = addressList;
		return builder;
	}

	public void markPublic() {
		publicMode = true;
	}

	/** A value sent with every load, save and delete request. */
	public void addParam(String key, String value) {
		extraParams.put(key, value);
	}

	public void setParams(HashMap<String, String> params) {
		extraParams.putAll(params);
	}

	/** Input field; inputType 0 text, 1 integer, 2 decimal. */
	public void addField(String label, String name, String value, int inputType, int maxLength,
			boolean required, boolean showInList, boolean editable, boolean enabled) throws JSONException {
		String type = inputType == 1 ? "FiledInt" : inputType == 2 ? "FiledFloat" : "FiledInput";
		JSONObject field = descriptor(label, name, value, type, required, showInList, editable, enabled);
		field.put("textSize", maxLength);
		appendField(field);
	}

	/** Date field; dateType as the server sends it (1 with time). */
	public void addField(String label, String name, String value, int dateType,
			boolean required, boolean showInList, boolean editable, boolean enabled) throws JSONException {
		JSONObject field = descriptor(label, name, value, "FiledDate", required, showInList, editable, enabled);
		field.put("dateType", dateType);
		appendField(field);
	}

	/** Option field from {key, value, status} entries. */
	public void addOptionField(String label, String name, String value, JSONArray options, boolean multiSelect,
			boolean required, boolean showInList, boolean editable, boolean enabled) throws JSONException {
		JSONObject field = descriptor(label, name, value, multiSelect ? "FiledCheckBox" : "FiledRadio",
				required, showInList, editable, enabled);
		field.put("optionList", options);
		appendField(field);
	}

	/** Text field, multi-line or single-line. */
	public void addTextField(String label, String name, String value, int maxLength, boolean required,
			boolean showInList, boolean editable, boolean enabled, boolean faceImage, boolean multiLine) throws JSONException {
		JSONObject field = descriptor(label, name, value, multiLine ? "FiledArea" : "FiledInput", required,
				showInList, editable, enabled);
		field.put("textSize", maxLength);
		field.put("isFaceImg", faceImage ? 1 : 0);
		appendField(field);
	}

	/** The invoice group's field descriptors. */
	public void setInvoiceJson(String json) {
		invoiceJson = json;
	}

	/** The field descriptors loaded from the server. */
	public void setDataList(String json) {
		dataList = json;
	}

	/** The whole config reply; the layout is taken from its dataList. */
	public void setConfig(JSONObject config) {
		JSONArray list = config.optJSONArray("dataList");
		if (list != null) {
			dataList = list.toString();
		}
	}

	/** Adds the form's own request values to a save request. */
	public void addRequestParams(com.b.a.c.f params) {
		if (!TextUtils.isEmpty(objectType)) {
			params.a("objectId", objectType);
		}
		if (!TextUtils.isEmpty(subtype)) {
			params.a("typeId", subtype);
		}
		if (!TextUtils.isEmpty(flowId)) {
			params.a("flowId", flowId);
		}
		if (!TextUtils.isEmpty(dataId)) {
			params.a("dataId", dataId);
		}
		for (Map.Entry<String, String> entry : extraParams.entrySet()) {
			params.a(entry.getKey(), entry.getValue());
		}
	}

	public int getMode() {
		return mode;
	}

	public String getActionType() {
		return objectType;
	}

	public String getActionSubtype() {
		return subtype;
	}

	public String getFlowId() {
		return flowId;
	}

	public int getMaxShownItems() {
		return maxShownItems;
	}

	public String getTitle() {
		return title;
	}

	public boolean canEdit() {
		return addUrl != null ? updatable : editable;
	}

	public boolean canDelete() {
		return deletable;
	}

	/**
	 * True when the field layout is known here: given in code, loaded already, or (for a new
	 * record) cached from an earlier load.
	 */
	public boolean hasFields() {
		if (dataList != null) {
			return true;
		}
		if (mode == 0 && ObjectConfig.getModifyTime(objectType, subtype) != -1) {
			dataList = ObjectConfig.getData(objectType, subtype);
		}
		return !TextUtils.isEmpty(dataList);
	}

	public ArrayList<FormField> getFields() {
		if (!hasFields()) {
			return null;
		}
		try {
			return FormHelper.buildFormFields(objectType == null ? "" : objectType, dataId, isWorkObject() ? 1 : 0,
					new JSONArray(dataList), presetValues, addressList, address);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** User pickers write their choices into the params JSON. */
	public boolean isUserParamsInJson() {
		return true;
	}

	/** 1: the field values travel as one paramsJson value. */
	public int getRequestMethod() {
		return 1;
	}

	public String getSaveUrl() {
		String url;
		if (addUrl != null) {
			url = updateUrl != null && !TextUtils.isEmpty(extraParams.get("recordId")) ? updateUrl : addUrl;
		} else if (!TextUtils.isEmpty(dataId)) {
			url = ApiUrls.UPDATE_DATA;
		} else if ("5".equals(objectType)) {
			url = ApiUrls.customerWithContactsUrl;
		} else {
			url = ApiUrls.ADD_DATA;
		}
		return objectType == null ? ApiUrls.getUrl(url) : ApiUrls.buildUrl(url, objectType);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getLoadUrl() {
		return ApiUrls.FORM_LAYOUT_URL;
	}

	/** The layout request's values; the list is kept, so callers may add to it. */
	public List<NameValuePair> getLoadParams() {
		if (loadParams == null) {
			loadParams = new ArrayList<NameValuePair>();
			loadParams.add(new BasicNameValuePair("objectId", objectType));
			if (!TextUtils.isEmpty(subtype)) {
				loadParams.add(new BasicNameValuePair("typeId", subtype));
			}
			if (!TextUtils.isEmpty(flowId)) {
				loadParams.add(new BasicNameValuePair("flowId", flowId));
			}
			if (!TextUtils.isEmpty(dataId)) {
				loadParams.add(new BasicNameValuePair("dataId", dataId));
			}
			for (Map.Entry<String, String> entry : extraParams.entrySet()) {
				loadParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		return loadParams;
	}

	public String getDeleteUrl() {
		if (addUrl != null) {
			return ApiUrls.BACK_MONEY_DELETE;
		}
		return publicMode ? ApiUrls.DELETE_PUBLIC_DATA : ApiUrls.DELETE_DATA;
	}

	public HashMap<String, String> getDeleteParams() {
		HashMap<String, String> params = new HashMap<String, String>(extraParams);
		if (addUrl == null) {
			params.put("objectId", objectType);
			params.put("dataIds", dataId);
		}
		return params;
	}

	public long getDataId() {
		return toLong(dataId);
	}

	public long getSourceId() {
		return sourceId;
	}

	public Map<String, String> getExtraParams() {
		return extraParams;
	}

	public String getInvoiceJson() {
		return invoiceJson;
	}

	/** 2: the form has an invoice group. */
	public int getLayoutType() {
		return TextUtils.isEmpty(invoiceJson) ? 1 : 2;
	}

	/** Work objects (approval, task, log, schedule, sign-in) use the single-line layout. */
	private boolean isWorkObject() {
		return "1".equals(objectType) || "2".equals(objectType) || "-1".equals(objectType)
				|| "-2".equals(objectType) || "-3".equals(objectType);
	}

	private void appendField(JSONObject field) throws JSONException {
		JSONArray array = new JSONArray(dataList == null ? "[]" : dataList);
		array.put(field);
		dataList = array.toString();
	}

	private static JSONObject descriptor(String label, String name, String value, String type, boolean required,
			boolean showInList, boolean editable, boolean enabled) throws JSONException {
		JSONObject field = new JSONObject();
		field.put("filedLableName", label);
		field.put("filedName", name);
		field.put("filedType", type);
		field.put("value", value == null ? "" : value);
		field.put("isFill", required ? 1 : 0);
		field.put("isCommon", showInList ? 1 : 0);
		field.put("isEdit", editable ? 1 : 0);
		field.put("isCanEdit", enabled ? 1 : 0);
		return field;
	}

	private static long toLong(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
