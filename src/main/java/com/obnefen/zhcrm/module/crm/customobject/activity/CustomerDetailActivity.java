package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.crm.customobject.drag.CustomObjectAdapter;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.crm.customobject.model.FieldCode;
import com.obnefen.zhcrm.module.crm.customobject.model.FormValues;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.form.FormHelper;
import com.obnefen.zhcrm.widget.gridview.MultiGridView;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A customer's detail: its fields, related objects and follow records, with the operations its
 * permissions (funSet) allow.
 */
public class CustomerDetailActivity extends JYActivity {
	TitleFragment_Login titleFragment;
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	@InjectView(id = R.id.in_dynamic_btn)
	TextView in_dynamic_btn;

	String objectId, dataId, dataName, linkDataName, ownerId, typeId, isPublic;
	int total, page = 1;
	JSONArray funSet;
	List<JSONObject> recordList = new ArrayList<JSONObject>();
	List objectList = new ArrayList<Object>();
	JSONArray chargeUserIds = new JSONArray();
	JSONArray shareUserIds = new JSONArray();
	PopupWindow popupWindow;
	String[] menuItems = new String[0];
	LoadingDialog progressDialog;

	String editLabel = "编辑";
	String returnLabel = "退回";
	String moveGroupLabel = "移至分组";
	String actionRecordLabel = "操作记录";
	/** Labels whose reply closes the screen: delete (receiveLabel, applyLabel), back to pool and return. */
	String receiveLabel, applyLabel, termsId, hasCategory, loadingDialog;
	/** The object this screen shows; a customer sent back to the pool reopens the customer list. */
	String lastPage;

	private View header;
	private CustomObjectAdapter adapter;
	private List<FieldCode> columns;

	public static void start(Context context, boolean isPublic, String objectId, String dataId) {
		Intent intent = new Intent(context, CustomerDetailActivity.class);
		intent.putExtra("objectId", objectId);
		intent.putExtra("dataId", dataId);
		intent.putExtra("isPublic", isPublic ? "1" : "0");
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_object_detail);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("客户详情");
		objectId = getIntent().getStringExtra("objectId");
		if (objectId == null) {
			objectId = "5";
		}
		dataId = getIntent().getStringExtra("dataId");
		isPublic = getIntent().getStringExtra("isPublic");
		lastPage = objectId;
		receiveLabel = getString(R.string.operation_delete);
		applyLabel = receiveLabel;
		termsId = getString(R.string.operation_back_opensea);
		hasCategory = returnLabel;
		loadingDialog = returnLabel;

		header = View.inflate(this, R.layout.object_detail_header, null);
		lv_record.addHeaderView(header, null, false);
		int[] related = {R.id.iv_customer_info, R.id.iv_contact, R.id.iv_sale_chance, R.id.iv_agreement};
		for (int id : related) {
			header.findViewById(id).setOnClickListener(new RelatedButtonClickListener(this));
		}
		header.findViewById(R.id.ll_customer_buttons).setVisibility(View.VISIBLE);

		columns = new ArrayList<FieldCode>();
		columns.add(new FieldCode(R.id.name_tv, "ownerName"));
		columns.add(new FieldCode(R.id.head_iv, "headImage"));
		columns.add(new FieldCode(R.id.replies_tv, "flowCount"));
		columns.add(new FieldCode(R.id.image_count_tv, "imageCount"));
		columns.add(new FieldCode(R.id.file_count_tv, "fileCount"));
		columns.add(new FieldCode(R.id.glku_count_tv, "businessCount"));
		columns.add(new FieldCode(R.id.content_tv, "content"));
		columns.add(new FieldCode(R.id.pubdate_tv, "addTime"));
		adapter = new CustomObjectAdapter(this, R.layout.work_list, columns, recordList);
		lv_record.setAdapter(adapter);
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new RecordListScrollListener(this));
		lv_record.setOnItemClickListener(new WorkItemClickListener(this));

		progressDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		loadRecords(true);
	}

	/** The operations popup under the title. */
	final void showOperations() {
		new PopupMenuClickListener(this).onClick(findViewById(R.id.title_fragment));
	}

	final boolean hasPermission(String function) {
		if (funSet == null) {
			return false;
		}
		for (int i = 0; i < funSet.length(); i++) {
			if (function.equals(funSet.optString(i))) {
				return true;
			}
		}
		return false;
	}

	/** Fields, related objects, linked records and the location of the first page's reply. */
	final void bindHeaderData(JSONObject data) {
		linkDataName = dataName;
		titleFragment.setTitle(dataName);
		if (data.optJSONArray("chargeUserIds") != null) {
			chargeUserIds = data.optJSONArray("chargeUserIds");
		}
		if (data.optJSONArray("shareUserIds") != null) {
			shareUserIds = data.optJSONArray("shareUserIds");
		}
		LinearLayout fields = (LinearLayout) header.findViewById(R.id.ll_fields);
		fields.removeAllViews();
		FormHelper.fillDataViews(fields, this, data, objectId, typeId);

		JSONObject location = data.optJSONObject("location");
		View locationView = header.findViewById(R.id.tv_location);
		if (location != null) {
			((TextView) locationView).setText(location.optString("value"));
			locationView.setVisibility(View.VISIBLE);
			locationView.setOnClickListener(new MapLocationClickListener(this, location));
		} else {
			locationView.setVisibility(View.GONE);
		}

		LinearLayout links = (LinearLayout) header.findViewById(R.id.ll_links);
		links.removeAllViews();
		JSONArray linkList = data.optJSONArray("linkList");
		for (int i = 0; linkList != null && i < linkList.length(); i++) {
			JSONObject link = linkList.optJSONObject(i);
			TextView row = (TextView) View.inflate(this, R.layout.detail_link_item, null);
			row.setText(link.optString("name"));
			row.setOnClickListener(new RelatedObjectClickListener(this, link.optString("objectId"),
					link.optString("dataId")));
			links.addView(row);
		}

		objectList = parseRelated(data);
		MultiGridView grid = (MultiGridView) header.findViewById(R.id.gv_related);
		grid.setAdapter(new ControlsListAdapter(this, this, objectList, R.layout.controls_item));
		grid.setOnItemClickListener(new RelatedItemClickListener(this, (ArrayList) objectList));
	}

	/**
	 * The reply's relatedList as FormValues: label = object id, name, hint = count, extra = kind
	 * (0 list, 1 record, 2 follow records, 3 mails), type = link field, defaultValue = record id.
	 */
	static ArrayList<FormValues> parseRelated(JSONObject data) {
		ArrayList<FormValues> list = new ArrayList<FormValues>();
		JSONArray related = data.optJSONArray("relatedList");
		for (int i = 0; related != null && i < related.length(); i++) {
			JSONObject item = related.optJSONObject(i);
			FormValues values = new FormValues();
			values.setLabel(item.optString("objectId"));
			values.setName(item.optString("name"));
			values.setHint(item.optString("count"));
			values.setExtra(item.optString("kind"));
			values.setType(item.optString("linkFiledName"));
			values.setDefaultValue(item.optString("dataId"));
			list.add(values);
		}
		return list;
	}

	/** The "写跟进" button: posts a dynamic on this record. */
	public void inDynamic(View view) {
		Intent intent = new Intent(this, InDynamicActivity.class);
		intent.putExtra("dataId", dataId);
		intent.putExtra("objectId", objectId);
		startActivityForResult(intent, 900);
	}

	/** Menu entries allowed by funSet; the title button opens them. */
	final void initOperationMenu() {
		ArrayList<String> items = new ArrayList<String>();
		if (hasPermission("Update")) {
			items.add(editLabel);
		}
		if (hasPermission("Delete")) {
			items.add(getString(R.string.operation_delete));
		}
		if (hasPermission("Transfer")) {
			items.add(getString(R.string.operation_give_others));
		}
		if (hasPermission("BackOpensea")) {
			items.add(getString(R.string.operation_back_opensea));
		}
		if (hasPermission("Return")) {
			items.add(returnLabel);
		}
		if (hasPermission("MoveGroup")) {
			items.add(moveGroupLabel);
		}
		items.add(actionRecordLabel);
		menuItems = items.toArray(new String[items.size()]);
		titleFragment.setRightButton("操作", new ActionClickListener(this));
	}

	final void bindRecordList(JSONObject data, boolean refresh) {
		if (refresh) {
			recordList.clear();
		}
		JSONArray rows = data.optJSONArray("rows");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			recordList.add(rows.optJSONObject(i));
		}
		adapter.refreshList(recordList);
	}

	final void refreshViews() {
		lv_record.setUpdateTime();
		lv_record.setLoading(2);
		lv_record.setLastLoading(page > total);
	}

	/** One page of the detail; refresh starts again from the first page and rebuilds the header. */
	final void loadRecords(boolean refresh) {
		if (refresh) {
			page = 1;
		} else if (page > total) {
			lv_record.setLastLoading(true);
			lv_record.setLoading(2);
			lv_record.setBottomRefresh(false);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("objectId", objectId));
		params.add(new BasicNameValuePair("dataId", dataId));
		params.add(new BasicNameValuePair("isPublic", isPublic == null ? "0" : isPublic));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("rows", "20"));
		NetUtils.postAsyncSilent(ApiUrls.OBJECT_DETAIL, params, new CustomerRecordLoadCallback(this, refresh));
	}

	/** Opens the record's form, editable with the Update permission. */
	final void editData() {
		Intent intent = new Intent(this, AddActivity.class);
		AddLayoutBuilder builder = AddLayoutBuilder.create(objectId, typeId, dataId, hasPermission("Update"));
		if ("1".equals(isPublic)) {
			builder.markPublic();
			builder.addParam("isPublic", isPublic);
		}
		intent.putExtra("AddLayoutBuilder", builder);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 200) {
			// Transferred to someone else: the list behind reloads.
			Intent intent = new Intent();
			intent.putExtra("isPreviousUpdate", true);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			loadRecords(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		adapter.stopPlayer();
	}
}
