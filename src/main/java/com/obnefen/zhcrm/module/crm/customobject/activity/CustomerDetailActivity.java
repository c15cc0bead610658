/*
 * Shows one customer. onCreate reads the object id, defaulting to "5", builds the header with its
 * related-object buttons, sets up the follow record list and loads page 1 under a loading dialog.
 * bindHeaderData, bindRecordList, refreshViews and initOperationMenu turn a page's reply into the
 * header, the rows, the list state and a menu built from the funSet permissions. Edit opens the
 * record's form; when a screen it opened returns RESULT_OK, the base class calls refreshDetail,
 * which loads page 1 again.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.module.crm.customobject.field.AddLayoutBuilder;
import com.obnefen.zhcrm.module.crm.customobject.model.FormValues;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.widget.gridview.MultiGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A customer's detail: its fields, related objects and follow records, with the operations its
 * permissions (funSet) allow.
 */
public class CustomerDetailActivity extends DetailScreenActivity {
	@InjectView(id = R.id.in_dynamic_btn)
	TextView in_dynamic_btn;

	String objectId, dataName, linkDataName, ownerId, typeId;
	/**
	 * page starts at 1, and every refresh puts it back to 1.
	 */
	int page = 1;
	List<JSONObject> recordList = new ArrayList<JSONObject>();
	/**
	 * Start as empty arrays, so they are not null before the first reply supplies them.
	 */
	JSONArray chargeUserIds = new JSONArray();
	JSONArray shareUserIds = new JSONArray();
	String[] menuItems = new String[0];
	LoadingDialog progressDialog;

	String editLabel = "编辑";
	String returnLabel = "退回";
	String moveGroupLabel = "移至分组";
	String assignLabel = "分配";
	String actionRecordLabel = "操作记录";
	/** Labels whose reply closes the screen: delete (deleteLabel, applyLabel), back to pool and return. */
	String deleteLabel, applyLabel, backOpenseaLabel, hasCategory, loadingDialog;
	/** The object this screen shows; a customer sent back to the pool reopens the customer list. */
	String shownObjectId;

	public static void start(Context context, boolean isPublic, String objectId, String dataId) {
		start(context, CustomerDetailActivity.class, isPublic, objectId, dataId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDetail();
		titleFragment.setTitle("客户详情");
		objectId = getIntent().getStringExtra("objectId");
		if (objectId == null) {
			objectId = "5";
		}
		// Copies the resolved id, so it also holds the default when the intent had none.
		shownObjectId = objectId;
		deleteLabel = getString(R.string.operation_delete);
		applyLabel = deleteLabel;
		backOpenseaLabel = getString(R.string.operation_back_opensea);
		hasCategory = returnLabel;
		loadingDialog = returnLabel;

		header = View.inflate(this, R.layout.object_detail_header, null);
		// The header is added as not selectable, so tapping it does not reach the list's item
		// click listener.
		lv_record.addHeaderView(header, null, false);
		int[] related = {R.id.iv_customer_info, R.id.iv_contact, R.id.iv_sale_chance, R.id.iv_agreement};
		for (int id : related) {
			// Each of the four related-object buttons gets its own listener instance.
			header.findViewById(id).setOnClickListener(new RelatedButtonClickListener(this));
		}
		header.findViewById(R.id.ll_customer_buttons).setVisibility(View.VISIBLE);

		initRecordList(recordList, new RecordListScrollListener(this));
		lv_record.setOnItemClickListener(new WorkItemClickListener(this));

		// Shown before the first load; onDestroy dismisses it if it is still showing.
		progressDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		loadRecords(true);
	}

	/** The operations popup under the title. */
	final void showOperations() {
		new PopupMenuClickListener(this).onClick(findViewById(R.id.title_fragment));
	}

	/** Fields, related objects, linked records and the location of the first page's reply. */
	final void bindHeaderData(JSONObject data) {
		// dataName must already hold this reply's name, because both linkDataName and the title
		// copy it here.
		linkDataName = dataName;
		titleFragment.setTitle(dataName);
		// Each list is replaced only when the reply carries it, so a reply without chargeUserIds
		// keeps the earlier ones.
		if (data.optJSONArray("chargeUserIds") != null) {
			chargeUserIds = data.optJSONArray("chargeUserIds");
		}
		if (data.optJSONArray("shareUserIds") != null) {
			shareUserIds = data.optJSONArray("shareUserIds");
		}
		fillFields(data, objectId, typeId);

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
		// Old rows are removed first, so a refresh does not stack a second copy of the links.
		links.removeAllViews();
		JSONArray linkList = data.optJSONArray("linkList");
		// A missing linkList leaves the links section empty.
		for (int i = 0; linkList != null && i < linkList.length(); i++) {
			JSONObject link = linkList.optJSONObject(i);
			TextView row = (TextView) View.inflate(this, R.layout.detail_link_item, null);
			row.setText(link.optString("name"));
			row.setOnClickListener(new RelatedObjectClickListener(this, link.optString("objectId"),
					link.optString("dataId")));
			links.addView(row);
		}

		// objectList is rebuilt on each reply and handed to both the grid's adapter and its click
		// listener.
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
		// optString yields "" for a missing key, so every item gets all six values; with no
		// relatedList the result is an empty list.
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
		openInDynamic(objectId);
	}

	/** Menu entries allowed by funSet; the title button opens them. */
	final void initOperationMenu() {
		ArrayList<String> items = new ArrayList<String>();
		// Entries appear in this order, each only when funSet holds its function; e.g. funSet
		// ["Delete","Assign"] gives delete, 分配, 操作记录.
		addAllowed(items, "Update", editLabel);
		addAllowed(items, "Delete", getString(R.string.operation_delete));
		addAllowed(items, "Transfer", getString(R.string.operation_give_others));
		addAllowed(items, "BackOpensea", getString(R.string.operation_back_opensea));
		addAllowed(items, "Return", returnLabel);
		addAllowed(items, "Assign", assignLabel);
		addAllowed(items, "MoveGroup", moveGroupLabel);
		// The operation log entry is added with no permission check, so the menu has at least this
		// entry even when funSet is null.
		items.add(actionRecordLabel);
		menuItems = items.toArray(new String[items.size()]);
		titleFragment.setRightButton("操作", new ActionClickListener(this));
	}

	final void bindRecordList(JSONObject data, boolean refresh) {
		// The adapter is handed the whole list again after each page is merged in.
		RecordPaging.addRows(recordList, data, refresh);
		adapter.refreshList(recordList);
	}

	final void refreshViews() {
		RecordPaging.shown(lv_record, page, total);
	}

	/** One page of the detail; refresh starts again from the first page and rebuilds the header. */
	final void loadRecords(boolean refresh) {
		// A refresh always asks for page 1; otherwise nothing is posted once pastLast finds page
		// beyond total.
		if (refresh) {
			page = 1;
		} else if (RecordPaging.pastLast(lv_record, page, total)) {
			return;
		}
		loadPage(objectId, page, new CustomerRecordLoadCallback(this, refresh));
	}

	/** Opens the record's form, editable with the Update permission. */
	final void editData() {
		Intent intent = new Intent(this, AddActivity.class);
		// The form is editable only with the Update permission; objectId, typeId and dataId pick
		// the record and its layout.
		AddLayoutBuilder builder = AddLayoutBuilder.create(objectId, typeId, dataId, hasPermission("Update"));
		// isPublic is "1" only when start was called for a pool record.
		if ("1".equals(isPublic)) {
			builder.markPublic();
			builder.addParam("isPublic", isPublic);
		}
		intent.putExtra("AddLayoutBuilder", builder);
		// Request code 100: a RESULT_OK reply makes the base class call refreshDetail.
		startActivityForResult(intent, 100);
	}

	@Override
	final void refreshDetail() {
		loadRecords(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog if it is still showing when the screen goes.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
