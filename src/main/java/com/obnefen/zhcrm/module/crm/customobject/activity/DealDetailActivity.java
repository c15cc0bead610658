/*
 * Shows one deal. onCreate reads the deal's object id, defaulting to "8", turns the shared header
 * into the deal layout, sets up the follow record list and loads page 1 under a loading dialog.
 * The static helpers bindHeader, bindRecords and loadRecords take the activity as an argument and
 * work on its fields. renderDetail draws the fields and payments received, and setupFunctions
 * builds the menu from funSet. refreshDetail reloads from page 1 with a new loading dialog.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.widget.gridview.MultiGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A deal's detail: its fields, payments received (each opens its back-money form), related objects
 * and follow records.
 */
public class DealDetailActivity extends DetailScreenActivity {
	@InjectView(id = R.id.in_dynamic_btn)
	View in_dynamic_btn;

	/** linkObjectId is this deal's own object id. */
	String dataName, dealId, linkObjectId, ownerId, typeId, titleText;
	String addPaymentLabel = "新增回款";
	String recordLabel = "操作记录";
	String deleteLabel;
	int page = 1;
	LoadingDialog loadingDialog;
	String[] menuItems = new String[0];
	private List<JSONObject> records = new ArrayList<JSONObject>();

	public static void start(Context context, boolean isPublic, String objectId, String dataId) {
		start(context, DealDetailActivity.class, isPublic, objectId, dataId);
	}

	/**
	 * Lets code that holds only the activity use the base class's funSet check.
	 */
	static boolean hasPermission(DealDetailActivity activity, String function) {
		return activity.hasPermission(function);
	}

	static void bindHeader(DealDetailActivity activity, JSONObject data) {
		// dataName must already hold this reply's name; titleText keeps the name that is put in
		// the title.
		activity.titleText = activity.dataName;
		activity.titleFragment.setTitle(activity.dataName);
		((TextView) activity.header.findViewById(R.id.tv_deal_name)).setText(activity.dataName);
		// Related objects are parsed the same way as a customer's, and the one list is shared by
		// the grid adapter and its click listener.
		activity.objectList = CustomerDetailActivity.parseRelated(data);
		MultiGridView grid = (MultiGridView) activity.header.findViewById(R.id.gv_related);
		grid.setAdapter(new DealDetailAdapter(activity, activity, activity.objectList, R.layout.controls_item));
		grid.setOnItemClickListener(new RelatedItemClickListener2(activity, (ArrayList) activity.objectList));
	}

	/** Follow records; refresh replaces the loaded ones. */
	static void bindRecords(DealDetailActivity activity, JSONObject data, boolean refresh) {
		RecordPaging.addRows(activity.records, data, refresh);
		activity.adapter.refreshList(activity.records);
	}

	static void loadRecords(DealDetailActivity activity, boolean refresh) {
		if (refresh) {
			// Same paging rule as the customer screen: a refresh asks for page 1, otherwise
			// nothing is posted once pastLast finds page beyond total.
			activity.page = 1;
		} else if (RecordPaging.pastLast(activity.lv_record, activity.page, activity.total)) {
			return;
		}
		// The request carries the deal's own object id.
		activity.loadPage(activity.linkObjectId, activity.page, new DealDetailLoadCallback(activity, refresh));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDetail();
		titleFragment.setTitle("成交详情");
		linkObjectId = getIntent().getStringExtra("objectId");
		if (linkObjectId == null) {
			linkObjectId = "8";
		}
		deleteLabel = getString(R.string.operation_delete);

		header = View.inflate(this, R.layout.object_detail_header, null);
		lv_record.addHeaderView(header, null, false);
		DealDetailTopClickListener top = new DealDetailTopClickListener(this);
		// The shared header shows the deal block and the customer buttons but hides the
		// customer-info button; the deal block and the other three buttons share one listener.
		header.findViewById(R.id.ll_deal).setVisibility(View.VISIBLE);
		header.findViewById(R.id.ll_deal).setOnClickListener(top);
		header.findViewById(R.id.ll_customer_buttons).setVisibility(View.VISIBLE);
		header.findViewById(R.id.iv_customer_info).setVisibility(View.GONE);
		header.findViewById(R.id.iv_contact).setOnClickListener(top);
		header.findViewById(R.id.iv_sale_chance).setOnClickListener(top);
		header.findViewById(R.id.iv_agreement).setOnClickListener(top);

		initRecordList(records, new DealDetailScrollListener(this));
		titleFragment.setActionListener(new DealDetailRefreshClickListener(this));

		loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		loadRecords(this, true);
	}

	/** Menu entries allowed by funSet; the title button opens them. */
	final void setupFunctions() {
		ArrayList<String> items = new ArrayList<String>();
		// The Update permission adds the add-payment entry, not an edit entry; the operation log
		// entry is always present and always last.
		addAllowed(items, "Update", addPaymentLabel);
		addAllowed(items, "Delete", deleteLabel);
		addAllowed(items, "Transfer", getString(R.string.operation_give_others));
		items.add(recordLabel);
		menuItems = items.toArray(new String[items.size()]);
		titleFragment.setRightButton("操作", new DealDetailMenuClickListener(this));
	}

	/** The deal's fields and its payments received. */
	final void renderDetail(JSONObject data) {
		fillFields(data, linkObjectId, typeId);
		LinearLayout invoices = (LinearLayout) header.findViewById(R.id.ll_invoices);
		// Rows are cleared first, so a reload does not list the same payments twice; a missing
		// invoiceList leaves the section empty.
		invoices.removeAllViews();
		JSONArray list = data.optJSONArray("invoiceList");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject invoice = list.optJSONObject(i);
			View row = View.inflate(this, R.layout.invoice_item, null);
			((TextView) row.findViewById(R.id.tv_back_money)).setText(invoice.optString("backMoney"));
			((TextView) row.findViewById(R.id.tv_back_date)).setText(invoice.optString("backDate"));
			((TextView) row.findViewById(R.id.tv_pay_type)).setText(invoice.optString("payTypeName"));
			// Each row's listener gets that row's own invoice JSON.
			row.setOnClickListener(new InvoiceDetailClickListener(this, invoice));
			invoices.addView(row);
		}
	}

	final void finishRefresh() {
		RecordPaging.shown(lv_record, page, total);
	}

	@Override
	final void refreshDetail() {
		// A reload shows a new dialog before posting page 1 again.
		loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		loadRecords(this, true);
	}

	/** The "写跟进" button: posts a dynamic on this record. */
	public void inDynamic(View view) {
		openInDynamic(linkObjectId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog if it is still showing when the screen goes.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
