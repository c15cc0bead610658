/*
 * Builds an add/view/edit form from FormField objects and submits it as a record. The fields come
 * from the intent's AddLayoutBuilder, or else from a load URL whose reply goes to
 * ConfigResponseHandler. layoutFields splits the fields at type-11 entries and places each one in
 * ll_container or keeps it in moreItems, which the more button hands to ListMoreActivity; replies
 * from that and other child screens arrive in onActivityResult. Mode 1 opens read-only and toggles
 * editMode through enterEditMode/exitEditMode and handleBack. submit validates through
 * buildParams, gathers files, and posts everything to the builder's save URL with a
 * SaveResponseHandler.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.AttachmentItem;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.crm.customobject.field.AttachmentField;
import com.obnefen.zhcrm.module.crm.customobject.field.FormField;
import com.obnefen.zhcrm.module.crm.customobject.field.InputItem;
import com.obnefen.zhcrm.module.crm.customobject.field.PhotoItem;
import com.obnefen.zhcrm.module.crm.customobject.field.SelectFormItem;
import com.obnefen.zhcrm.module.crm.customobject.field.UserSelectItem;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.module.crm.customobject.model.ExtendedFormValues;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.module.more.fax.files.FaxFile;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.GoalParser;
import com.obnefen.zhcrm.utils.Md5Utils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加界面
 */
public class AddActivity extends JYActivity {
	/** 底部删除按钮 */
	@InjectView(id = R.id.btn_delete, click = "delete")
	private Button btn_delete;
	// 公共标题
	TitleFragment_Login titleFragment;
	// 是否在编辑状态
	private boolean editMode;
	/** 表容器 */
	@InjectView(id = R.id.ll_container)
	private LinearLayout ll_container;
	/** 更多按钮 */
	@InjectView(id = R.id.tv_more, click = "addMore")
	private TextView tv_more;
	/** 最多显示展开条目数 */
	private int maxShownItems = 8;
	// 编辑界面入参
	AddLayoutBuilder layoutBuilder;
	// 表单项列表
	ArrayList<FormField> fields;
	// 更多（隐藏项列表）
	private ArrayList<FieldEntry> moreItems;
	// 加载框
	LoadingDialog loadingDialog;

	/**
	 * Both lists are assigned in submit from the placed AttachmentField and PhotoItem fields, then
	 * read by addFilesToParams; they stay null when no such field is placed.
	 */
	ArrayList<AttachmentItem> attachments;
	ArrayList<FaxFile> pictures;
	/** 已识别的名片对象 */
	private ExtendedFormValues businessCard;
	/** 已识别的名片MAP */
	private Map<String, String> cardMap;
	/** 已识别的名片字段JSON */
	JSONObject cardJson;
	/** 操作类型 */
	String actionType = null;
	/**
	 * Both are copied from the builder in initData; actionType picks the DataName default, the
	 * select-item handling, the extra device parameters, skipping file upload and the preference
	 * key for card mappings.
	 */
	String actionSubtype = null;

	/**
	 * Without an AddLayoutBuilder extra the screen cannot build anything, so it toasts and closes;
	 * a missing businessCard extra only skips card prefill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		// Placeholder title; initData replaces it with the builder's title.
		titleFragment.setTitle("添加");
		layoutBuilder = (AddLayoutBuilder) getIntent().getSerializableExtra(
				"AddLayoutBuilder");
		businessCard = (ExtendedFormValues) getIntent().getSerializableExtra(
				"businessCard");
		if (layoutBuilder != null) {
			initData();
		} else {
			// 数据错误
			CommonUtils.showShortToast(getActivity(), "数据错误！");
			finish();
		}
	}

	/**
	 * Copies the recognised card into fixed keys; fillDefaultValues later resolves these keys
	 * through the stored JSON mapping, so both must use the same key names.
	 */
	public void setBusinessCardValues(ExtendedFormValues businessCard) {
		cardMap = new HashMap<String, String>();
		cardMap.put("CompanyName", businessCard.getCompanyName());
		cardMap.put("Address", businessCard.getAddress());
		cardMap.put("Website", businessCard.getWebsite());
		cardMap.put("Name", businessCard.getName());
		cardMap.put("Phone", businessCard.getPhone());
		cardMap.put("Landline", businessCard.getLandline());
		cardMap.put("Vacancy", businessCard.getVacancy());
		cardMap.put("Sex", businessCard.getSex());
		cardMap.put("Email", businessCard.getEmail());
		cardMap.put("QQ", businessCard.getQq());
		cardMap.put("WeChat", businessCard.getWeChat());
		cardMap.put("Fax", businessCard.getFax());
	}

	/**
	 * 通过入参初始化数据
	 */
	private void initData() {
		// Mode 1 opens read-only with an "编辑" button and no more button; mode 0 is the add form.
		int flow = layoutBuilder.getMode();
		actionType = layoutBuilder.getActionType();
		actionSubtype = layoutBuilder.getActionSubtype();
		// Only a positive builder value overrides the default of 8; zero or negative keeps 8.
		if (layoutBuilder.getMaxShownItems() > 0) {
			maxShownItems = layoutBuilder.getMaxShownItems();
		}
		String title = layoutBuilder.getTitle();
		titleFragment.setTitle(title);
		titleFragment.setBackClickListener(new AddClickListener(this));
		String positiveText = getString(R.string.btn_positive);
		if (flow == 1) {
			if (!TextUtils.isEmpty(title)) {
				titleFragment.setTitle(title);
			} else {
				titleFragment.setTitle("详细信息");
			}
			positiveText = "编辑";
			tv_more.setVisibility(View.GONE);
		}
		// A read-only record that cannot be edited gets no right button at all.
		if (flow == 0 || layoutBuilder.canEdit()) {
			// 标题栏右侧按钮
			titleFragment.setRightButton(positiveText, new AddButtonClickListener2(this));
		}
		// A builder that claims fields but returns none is treated as bad input and closes the
		// screen.
		if (layoutBuilder.hasFields()) {
			// 通过入参传入表单项
			fields = layoutBuilder.getFields();
			if (fields == null || fields.isEmpty()) {
				// 数据错误
				CommonUtils.showShortToast(getActivity(), "数据错误！");
				finish();
			} else {
				layoutFields();
			}
		} else {
			// 远程加载表单项
			loadRemoteFields();
		}
	}

	/**
	 * 布局表单项
	 */
	final void layoutFields() {
		if (fields == null || fields.isEmpty()) {
			return;
		}
		// moreItems is rebuilt on every call. The walk collects counts for the current segment
		// (the fields after the last type-11 field n), and at each type-11 field or at the last
		// field it decides which of those fields to place.
		moreItems = new ArrayList<FieldEntry>();
		// n: 上一个分组字段位置；l: showInList 计数；r: 必填计数；s: 已展开计数
		int n = -1, l = 0, r = 0, s = 0;

		for (int i = 0; i < fields.size(); i++) {
			FormField formField = fields.get(i);
			// In add mode with action type "8", DataName gets a fourteen-digit year-to-second
			// stamp; the cast requires that field to be an InputItem.
			if ("8".equals(actionType)
					&& "DataName".equals(formField.paramName)
					&& layoutBuilder.getMode() == 0) {
				// 新增时 "DataName" 字段默认值为年月日时分秒
				Date date = new Date();
				SimpleDateFormat timeStampFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				String dateText = timeStampFormat.format(date);
				((InputItem) formField).setValue(dateText);
			}

			// cardMap is built once, on the first field, and every field then gets a chance at a
			// card value.
			if (businessCard != null) {
				if (cardMap == null) {
					setBusinessCardValues(businessCard);
				}
				fillDefaultValues(formField);
			}
			// For action type "8" in add mode, select items skip the normal bookkeeping: only
			// those with objectId "6" count as required, and the others are neither counted nor
			// put into moreItems.
			if (!TextUtils.isEmpty(actionType)
					&& actionType.equals("8")
					&& formField instanceof SelectFormItem
					&& layoutBuilder.getMode() == 0) {
				SelectFormItem selectFormItem = (SelectFormItem) formField;
				if (!TextUtils.isEmpty(selectFormItem.getObjectId())
						&& selectFormItem.getObjectId().equals("6")) {
					s++;
					r++;
				}
			} else if (formField.required) {
				s++;
				r++;
			} else if (formField.showInList) {
				l++;
				moreItems.add(new FieldEntry(i, formField.label));
			} else {
				if (formField.fieldType != 11) {
					moreItems.add(new FieldEntry(i, formField.label));
				} else {
					// A type-11 field at index 0 is placed at once and becomes the segment start;
					// a type-11 field directly after the previous one, with nothing shown yet,
					// just moves n forward.
					if (s == 0 && i == 0) {
						// 放置第一个分组字段
						formField.addToLayout(ll_container, getActivity());
						n = i;
						continue;
					} else if (s == 0 && i == n + 1) {
						// 分组字段连续出现
						n = i;
						continue;
					}
				}
			}
			// Segment pass over n+1..i. Example in add mode with maxShownItems 8: 2 required, 3
			// showInList and 4 other fields give r=2, l=3, s=2; the showInList fields raise s to
			// 5, and since r+l=5<8 the others are placed until s reaches 8, so the last one stays
			// in moreItems.
			if (formField.fieldType == 11 || i == fields.size() - 1) {
				for (int k = n + 1; k <= i; k++) {
					FormField formField1 = fields.get(k);
					// In add mode a non-editable field is dropped; in mode 1 it is dropped only
					// when it has no value. l is reduced so later checks of r+l exclude it.
					if (!formField1.editable
							&& !(layoutBuilder.getMode() == 1 && formField1
									.hasValue())) {
						// 此属性不可编辑且无值，不显示
						if (formField1.showInList) {
							l--;
						}
						removeItemByIndex(k);
						continue;
					} else if (layoutBuilder.getMode() == 1
							&& formField1.hasValue()) {
						// 编辑状态下有值字段在主区域展示
						formField1.addToLayout(ll_container, getActivity());
						formField1.onRelease();
						removeItemByIndex(k);
						s++;
						continue;
					} else if (layoutBuilder.getMode() == 0) {
						SelectFormItem selectFormItem = null;
						if (formField1 instanceof SelectFormItem) {
							selectFormItem = (SelectFormItem) formField1;
						}
						if (!TextUtils.isEmpty(actionType)
								&& actionType.equals("8")
								&& selectFormItem != null
								&& !TextUtils.isEmpty(selectFormItem
										.getObjectId())
								&& selectFormItem.getObjectId().equals("6")) {
							formField1.addToLayout(ll_container, getActivity());
							continue;
						} else if (formField1.required) {
							// 添加模式，必填项直接展开
							formField1.addToLayout(ll_container, getActivity());
							continue;
						} else if (s < maxShownItems && formField1.showInList) {
							// 不是必填项，display，直接展开
							formField1.addToLayout(ll_container, getActivity());
							removeItemByIndex(k);
							s++;
							continue;
						} else if (s < maxShownItems
								&& (r + l < maxShownItems)
								&& formField1.fieldType != 11) {
							// 不是必填或display，但需要展开
							formField1.addToLayout(ll_container, getActivity());
							removeItemByIndex(k);
							s++;
							continue;
						}
					}
				}
				// A trailing field is never placed as a heading, and no counter reset is needed
				// after the last segment.
				if (i == fields.size() - 1) {
					continue;
				}
				// The type-11 field that closes a segment is placed after that segment's fields
				// and opens the next one, so its counters restart from zero.
				FormField formField1 = fields.get(i);
				if (formField1.fieldType == 11) {
					formField1.addToLayout(ll_container, getActivity());
					r = 0;
					l = 0;
					s = 0;
					n = i;
				} else {
					r = 0;
					l = 0;
					s = 0;
				}
			}
		}
		// In mode 1 exitEditMode hides the more button; in add mode it is shown here and
		// updateFieldSpacing hides it again when moreItems is empty.
		if (layoutBuilder.getMode() == 1) {
			// 查看模式
			exitEditMode();
		} else if (layoutBuilder.getMode() == 0) {
			tv_more.setVisibility(View.VISIBLE);
		}
		updateFieldSpacing();
	}

	/**
	 * The stored JSON maps card keys, such as "Name", to paramNames. Every key whose value equals
	 * this field's paramName sets description from cardMap. If parsing fails, cardJson stays null
	 * and the read is retried for the next field.
	 */
	private void fillDefaultValues(FormField formField) {
		// The mapping is read once per screen, under a key built from actionType, e.g. "8_cardMap"
		// for action type "8".
		if (cardJson == null) {
			// 识别后，存储的JSON
			String cardMapText2 = PrefStore.getPreferences().getString(
					actionType + "_cardMap", "");
			Logger.e("AddActivity-setBaseTextDefaultText", cardMapText2);
			try {
				if (!TextUtils.isEmpty(cardMapText2)) {
					cardJson = new JSONObject(cardMapText2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cardJson != null) {
			Iterator<?> its = cardJson.keys();
			while (its.hasNext()) {
				String key = its.next().toString();
				String value = cardJson.optString(key);
				// If several card keys map to the same paramName, the last one iterated wins, and
				// a key with no cardMap entry sets description to null.
				if (formField.paramName.equals(value)) {
					formField.description = cardMap.get(key);
				}
			}
		}
	}

	/**
	 * 从更多列表中移除
	 */
	private void removeItemByIndex(int i) {
		// Matches on the stored field index, not the list position, and removes only the first
		// match; an index that is not present leaves the list unchanged.
		if (moreItems == null || moreItems.isEmpty()) {
			return;
		}
		for (int l = 0; l < moreItems.size(); l++) {
			FieldEntry item = moreItems.get(l);
			if (item.index == i) {
				moreItems.remove(l);
				break;
			}
		}
	}

	/**
	 * 进入修改状态
	 */
	final void enterEditMode() {
		if (fields == null) {
			return;
		}
		// A null moreItems (layout never run) still shows the more button.
		if (moreItems != null && moreItems.isEmpty()) {
			// 无更多项
			hideView(tv_more);
		} else {
			showView(tv_more);
		}
		editMode = true;
		for (FormField field : fields) {
			if (field.editable) {
				// childIndex -1 marks a field that was never placed in ll_container, so there is
				// no view to show or hide.
				if (field.childIndex != -1) {
					field.setVisibility2(View.VISIBLE);
					field.onHide();
				}
			} else {
				// 编辑状态，不可编辑字段需隐藏
				field.setVisibility2(View.GONE);
			}
		}
		// The delete button appears only while editing and only if the builder allows deletion.
		if (layoutBuilder.canDelete()) {
			btn_delete.setVisibility(View.VISIBLE);
		} else {
			btn_delete.setVisibility(View.GONE);
		}
	}

	/**
	 * 退出修改状态
	 */
	private void exitEditMode() {
		if (fields == null) {
			return;
		}
		editMode = false;
		tv_more.setVisibility(View.GONE);
		// onRelease runs for every placed field, whether it was already visible or not.
		for (FormField field : fields) {
			// Fields added from the more list are marked addedLater and are hidden again in view
			// mode.
			if (field.childIndex != -1) {
				field.onRelease();
				field.setVisibility2(field.addedLater ? View.GONE : View.VISIBLE);
			}
		}
		btn_delete.setVisibility(View.GONE);
	}

	/**
	 * 提交操作
	 */
	final void submit() {
		// 有效性验证
		JSONObject paramJson = new JSONObject();
		// On a validation failure nothing is sent and no loading dialog is shown; the partial JSON
		// is still logged.
		boolean result = buildParams(paramJson);
		Logger.log(" ------paramJson data = " + paramJson.toString());

		if (!result) {
			return;
		}

		// 验证全部通过
		com.b.a.c.f params = new com.b.a.c.f();

		// If several attachment or photo fields are placed, the last one in field order supplies
		// the list.
		for (FormField formField : fields) {
			if (formField.childIndex != -1) {
				if (formField instanceof AttachmentField) {
					attachments = ((AttachmentField) formField)
							.getAttachments();
				} else if (formField instanceof PhotoItem) {
					pictures = ((PhotoItem) formField).getPhotos();
				} else if (formField instanceof UserSelectItem
						&& !layoutBuilder.isUserParamsInJson()) {
					result = ((UserSelectItem) formField)
							.fillParams(params);
				}
			}
		}

		if (!result) {
			return;
		}
		// Set before LoadingDialog.show, which gets no context argument here.
		getJYApplication().currentActivity = (JYActivity) getActivity();
		getJYApplication().currentContext = getActivity();
		loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));

		String url = layoutBuilder.getSaveUrl();
		// For this save URL the flat "params" array is replaced by customerParams and
		// contactsParams built by putSubObjectParams.
		if (url.startsWith(ApiUrls.customerWithContactsUrl)) {
			paramJson.remove("params");
			putSubObjectParams(paramJson);
			Logger.log(" ------paramJson data = " + paramJson.toString());
		}
		layoutBuilder.addRequestParams(params);

		int size = addFilesToParams(params);
		// Request method 2 sends each paramName/paramValue entry as its own form value; any other
		// method sends the whole JSON as one "paramsJson" value.
		if (layoutBuilder.getRequestMethod() == 2) {
			JSONArray paramsArray = paramJson.optJSONArray("params");
			for (int i = 0; i < paramsArray.length(); i++) {
				JSONObject paramsJson = paramsArray.optJSONObject(i);
				params.a(paramsJson.optString("paramName"),
						paramsJson.optString("paramValue"));
			}
		} else {
			params.a("paramsJson", paramJson.toString());
		}

		com.b.a.a_2 httpUtils = new com.b.a.a_2(GoalParser.computeLimit(size));
		httpUtils.a(1048576L);
		Logger.log("-------- url： " + url);
		httpUtils.a(com.b.a.c.b.d.POST, url, params, new SaveResponseHandler(
				this, paramJson));
	}

	/**
	 * 获取需要作为附件上传的文件
	 * 
	 * @param params
	 *            参数
	 */
	private int addFilesToParams(com.b.a.c.f params) {
		int s = 0;
		if ("1".equals(actionType)) {
			return 0;
		}
		boolean attachment = false;
		if (pictures != null && !pictures.isEmpty()) {
			attachment = true;
			for (int i = 0; i < pictures.size(); i++) {
				FaxFile fileItem = pictures.get(i);
				// Pictures are named by list position: Picture_0, Picture_1 and so on.
				params.a("Picture_" + i, new File(fileItem.getPath()));
			}
		}
		// 新增或修改附件时
		String ids = null;
		if (attachments != null && !attachments.isEmpty()) {
			for (int j = 0; j < attachments.size(); j++) {
				// Attachments without a local path and with a status other than 0 are sent only
				// by id, joined with commas, e.g. "12,15". The others go as Attachment_j, where j
				// is the list position, so names may skip numbers.
				if (attachments.get(j).getLocalPath() == null
						&& attachments.get(j).getStatus() != 0) {
					ids = ids == null ? "" + attachments.get(j).getId() : (ids
							+ ","
							+ attachments.get(j).getId());
				} else {
					params.a("Attachment_" + j, new File(attachments.get(j)
							.getLocalPath()));
					s += attachments.get(j).getFileSize();
					attachment = true;
				}

			}
			if (ids != null) {
				params.a("attachIds", ids);
			}
		}
		// "1" when at least one picture or new attachment file was added, otherwise "0", even when
		// only attachIds are sent.
		params.a("existsFile", attachment ? "1" : "0");

		return s;
	}

	/**
	 * Builds a paramName/paramValue array from the placed fields only (childIndex > -1), plus user
	 * selections when the builder wants them in JSON. Returns false on the first field that
	 * rejects its value or on any exception, and on failure paramJson may lack "params".
	 */
	private boolean buildParams(JSONObject paramJson) {
		try {
			JSONArray array = new JSONArray();
			boolean result = true;
			for (FormField formField : fields) {
				if (formField instanceof UserSelectItem) {
					if (layoutBuilder.isUserParamsInJson()) {
						result = ((UserSelectItem) formField)
								.appendUserJson(array);
					}
					if (!result) {
						return false;
					}
				} else if (formField.childIndex > -1) {
					result = formField.putValues(array);
					if (!result) {
						return false;
					}
				}
			}

			// Action type "-3" adds coordinates and device data from addDeviceParams.
			if ("-3".equals(actionType)) {
				// 增加设备与坐标参数
				addDeviceParams(array);
			}

			paramJson.put("params", array);
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		}
		return true;
	}

	/**
	 * 增加签到的地址信息
	 */
	@SuppressLint("SimpleDateFormat")
	private void addDeviceParams(JSONArray array) throws JSONException {
		double latitude = layoutBuilder.getLatitude();
		double longitude = layoutBuilder.getLongitude();
		// -1 is the missing-coordinate value, the same default used for location results in
		// onActivityResult; if either coordinate is -1 nothing is added.
		if (longitude != -1 && latitude != -1) {
			String deviceId = PrefStore.getDeviceId2(getActivity());
			String deviceName = Build.MODEL;
			String timestamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String string = latitude + "";

			JSONObject objectX = new JSONObject();
			objectX.put("paramName", "index_x");
			objectX.put("paramValue", latitude);
			array.put(objectX);

			JSONObject objectY = new JSONObject();
			objectY.put("paramName", "index_y");
			objectY.put("paramValue", longitude);
			array.put(objectY);

			JSONObject objectDeviceId = new JSONObject();
			objectDeviceId.put("paramName", "deviceId");
			objectDeviceId.put("paramValue", deviceId);
			array.put(objectDeviceId);

			JSONObject objectDeviceName = new JSONObject();
			objectDeviceName.put("paramName", "deviceName");
			objectDeviceName.put("paramValue", deviceName);
			array.put(objectDeviceName);

			JSONObject objecttimestamp = new JSONObject();
			objecttimestamp.put("paramName", "timestamp");
			objecttimestamp.put("paramValue", timestamp);
			array.put(objecttimestamp);

			JSONObject objectencode = new JSONObject();
			objectencode.put("paramName", "encodeData");
			// The hash input is the latitude as Java prints a double, followed by device id, model
			// and timestamp; e.g. latitude 30.5 starts the string with "30.5".
			objectencode.put("paramValue", Md5Utils.md5(string + deviceId
					+ deviceName + timestamp));
			array.put(objectencode);
		}
	}

	/**
	 * 拼装子对象参数
	 */
	private void putSubObjectParams(JSONObject paramJson) {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < fields.size(); i++) {
				FormField field = fields.get(i);
				field.putValues(array);
				if (field.fieldType == 11 && i != 0) {
					paramJson.put("customerParams", array);
					array = new JSONArray();
				}
				if (i == fields.size() - 1) {
					paramJson.put("contactsParams", array);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 加载远程表单项
	 */
	private void loadRemoteFields() {
		// Adds device=1 to the builder's load parameter list; the reply is handled by
		// ConfigResponseHandler.
		List params = layoutBuilder.getLoadParams();
		String url = layoutBuilder.getLoadUrl();
		params.add(new BasicNameValuePair("device", "1"));
		NetUtils.postAsync(url, params, new ConfigResponseHandler(this));
	}

	/**
	 * @return 已处理返回操作，无需继续
	 */
	final boolean handleBack() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && getCurrentFocus() != null
				&& getCurrentFocus().getApplicationWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Leaving edit mode restores the read-only title and button text without closing the
		// screen.
		if (layoutBuilder.getMode() == 1 && editMode) {
			// 退出编辑状态回到查看状态
			titleFragment.setRightButtonText("编辑");
			titleFragment.setTitle("详细信息");
			exitEditMode();
			return true;
		} else {
			finish();
			overridePendingTransition(R.anim.activity_in_animation,
					R.anim.activity_out_animation);
			return false;
		}
	}

	/**
	 * The hidden entries go to ListMoreActivity under request code 2; the chosen ones come back
	 * under "indexs" and are placed in onActivityResult.
	 */
	public void addMore(View view) {
		if (moreItems == null || moreItems.isEmpty()) {
			CommonUtils.showInfoMessage("没有更多条目！");
			return;
		}
		Intent intent = new Intent(getActivity(), ListMoreActivity.class);
		// 已隐藏的条目，直接传递过去
		intent.putExtra("list", moreItems);
		startActivityForResult(intent, 2);
	}

	public void delete(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("是否删除这条记录？");
		builder.setTitle("提示");
		// Confirmation sits in the negative-button slot and cancel in the positive slot, so
		// DeleteClickListener runs on "确定".
		builder.setNegativeButton("确定", new DeleteClickListener(this));
		builder.setPositiveButton("取消", null);
		builder.create().show();
	}

	/**
	 * 相邻的已展示字段之间隐藏多余的 paddingBottomView
	 */
	public void updateFieldSpacing() {
		// This only hides the more button; it never shows it again.
		if (moreItems != null && moreItems.isEmpty()) {
			// 无更多项
			hideView(tv_more);
		}
		ArrayList<FormField> visibletFields = new ArrayList<FormField>();
		for (int i = 0; i < fields.size(); i++) {
			FormField field = fields.get(i);
			if (field.childIndex != -1) {
				visibletFields.add(field);
			}
		}

		// A type-2 field followed by a placed type-2, 9 or 11 field loses its bottom padding. E.g.
		// placed types [2, 2, 5]: the first type-2 is trimmed, the second keeps its padding. The
		// lookup assumes childIndex is the view's position in ll_container.
		for (int i = 0; i < visibletFields.size(); i++) {
			FormField currentFormField = visibletFields.get(i);
			if (currentFormField.fieldType != 2) {
				continue;
			}
			if (i + 1 < visibletFields.size()) {

				FormField formField = visibletFields.get(i + 1);
				if (formField.fieldType == 2
						|| formField.fieldType == 9
						|| formField.fieldType == 11) {
					// 隐藏底部
					View view = ll_container
							.getChildAt(currentFormField.childIndex);
					if (view != null) {
						hideView(view.findViewById(R.id.paddingBottomView));
					}
				}
			}
		}
	}

	/**
	 * The back key goes through handleBack, so an edited record returns to view mode instead of
	 * closing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBack();
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 with OK passes success on to this screen's caller and closes it.
		if (requestCode == 10001
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		// 选择联系人回调
		else if (requestCode == 105 && data != null) {
			int index = data.getIntExtra("itemIndex", -1);
			if (index != -1) {
				FormField formField = fields.get(index);
				if (formField instanceof SelectFormItem) {
					ArrayList innerSelectedObjects = (ArrayList) data
							.getSerializableExtra("selectContacts");
					((SelectFormItem) formField)
							.setSelectedContacts(innerSelectedObjects);
				}
			}
			return;
		}
		if (resultCode != RESULT_OK) {
			// cancel
			return;
		}
		if (data == null) {
			return;
		}
		// Both codes carry the form position in "itemIndex"; the field there must be a
		// SelectFormItem for anything to happen.
		if (requestCode == 1
				|| requestCode == 104) {
			final int index = data.getIntExtra("itemIndex", -1);
			Logger.log("------- index = " + index);
			if (index <= -1) {
				return;
			}
			final FormField formField = fields.get(index);
			if (formField instanceof SelectFormItem) {
				if (requestCode == 1) {
					ArrayList<CustomField> fromObject = (ArrayList<CustomField>) data
							.getSerializableExtra("dataSet");
					((SelectFormItem) formField)
							.setSelectedObjects(fromObject);

					// 关联相应警告弹框
					if ("8".equals(actionType)) {
						// For action type "8", a first selected object with level above 0 triggers
						// a dialog offering to link it; "关联" runs ChangeDialogListener.
						if (fromObject != null && !fromObject.isEmpty()
								&& fromObject.get(0).getLevel() > 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle("提示");
							builder.setNegativeButton("关联",
									new ChangeDialogListener(this));

							builder.setMessage("该客户有"
									+ fromObject.get(0).getLevel() + "个机会，是否关联");
							builder.setPositiveButton("取消", null);
							builder.create();
							builder.show();
						}
					}
					// extraParams maps a target objectId to a link field name; without it the
					// selection affects no other field.
					if (((SelectFormItem) formField).getExtraParams() == null
							|| ((SelectFormItem) formField).getExtraParams()
									.size() == 0) {
						return;
					}

					Map<String, String> extraParams = ((SelectFormItem) formField)
							.getExtraParams();
					// 装载参数
					HashMap<String, String> httpMap = new HashMap<String, String>();
					if (fromObject != null) {
						StringBuilder sb = new StringBuilder();
						for (CustomField item : fromObject) {
							sb.append(item.getCode()).append(",");
						}
						if (sb.length() == 0) {
							return;
						}
						// Removes the trailing comma, so codes "A" and "B" become dataId "A,B"; an
						// empty selection returns before any field is touched.
						sb.delete(sb.length() - 1, sb.length());

						httpMap.put("dataId", sb.toString());
						// 依次得到对应编辑框key和关联字段名
						for (Map.Entry<String, String> item : extraParams
								.entrySet()) {

							// For each extra entry only the first SelectFormItem with that
							// objectId is cleared and given the shared httpMap.
							for (int k = 0; k < fields.size(); k++) {
								httpMap.put("linkFiledName", item.getValue());
								if (fields.get(k) instanceof SelectFormItem) {
									SelectFormItem selectFormItem = (SelectFormItem) fields
											.get(k);
									if (!TextUtils.isEmpty(selectFormItem
											.getObjectId())
											&& selectFormItem.getObjectId()
													.equals(item.getKey())) {

										selectFormItem.clearSelected();
										selectFormItem.addParams(httpMap);
										if ("8".equals(actionType)) {
											httpMap.put(
													"fromObjectId",
													"8");
										}
										break;
									}
								}
							}
						}
					}
				} else if (requestCode == 104) {
					String datalocationText = data.getStringExtra("name");
					((SelectFormItem) formField)
							.setLocationText(datalocationText);
				}
			}
		} else if (requestCode == 2) {
			// displayIndex counts placed fields before the chosen index, so the new view lands in
			// field order. E.g. fields 0, 1 and 3 placed and index 4 chosen gives 3.
			ArrayList<FieldEntry> arrayList = (ArrayList<FieldEntry>) data
					.getSerializableExtra("indexs");
			Logger.log("------- indexArray = " + arrayList);
			if (arrayList != null && arrayList.size() > 0) {
				for (FieldEntry item : arrayList) {
					int displayIndex = 0;
					int index = item.index;
					for (int i = 0; i < index; i++) {
						FormField field = fields.get(i);
						displayIndex = field.childIndex != -1 ? displayIndex + 1
								: displayIndex;
					}
					FormField formField = fields.get(index);
					// addedLater makes exitEditMode hide this field in view mode.
					formField.addedLater = true;
					formField.addViewAt(ll_container, getActivity(),
							displayIndex);
					// 从更多布局中移除
					removeItemByIndex(index);
				}

				updateFieldSpacing();
			}
		} else if (requestCode == 200) {
			// 定位回调
			String address = data.getStringExtra("address");
			double latitude = data.getDoubleExtra("latitude", -1);
			double longitude = data.getDoubleExtra("longitude", -1);
			int index = data.getIntExtra("index", -1);
			// The field at "index" must be an InputItem. If it already has text, the user decides
			// through the dialog listeners; otherwise the location is set directly.
			if (index != -1 && index < fields.size()) {
				final InputItem formField = (InputItem) fields.get(index);

				if (!TextUtils.isEmpty(formField.getInputText())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setMessage("重新定位客户坐标，是否用定位地址覆盖详细地址？");
					builder.setTitle("提示");
					builder.setNegativeButton("确定", new ConfirmPickListener(
							this, formField, address, latitude, longitude));
					builder.setPositiveButton("取消",
							new CurrentLocationListener(this, formField,
									latitude, longitude));
					builder.create().show();
				} else {
					formField.setLocation(address, latitude, longitude);
				}

			}
		}
	}

	/**
	 * Each field's onDestroy runs before the list is cleared, and a still-open loading dialog is
	 * dismissed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fields != null && !fields.isEmpty()) {
			for (FormField field : fields) {
				field.onDestroy();
			}
			fields.clear();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
