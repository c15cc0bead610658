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
import com.obnefen.zhcrm.module.crm.customobject.model.FieldCode;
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
 * A deal's detail: its fields, payments received (each opens its back-money form), related objects
 * and follow records.
 */
public class DealDetailActivity extends JYActivity {
	TitleFragment_Login titleFragment;
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	@InjectView(id = R.id.in_dynamic_btn)
	View in_dynamic_btn;

	/** linkObjectId is this deal's own object id. */
	String dataId, dataName, dealId, linkObjectId, ownerId, typeId, isPublic, titleText;
	String editLabel = "新增回款";
	String recordLabel = "操作记录";
	String deleteLabel;
	int total, page = 1;
	JSONArray funSet;
	LoadingDialog loadingDialog;
	PopupWindow popupWindow;
	String[] menuItems = new String[0];
	List objectList = new ArrayList<Object>();

	private View header;
	private CustomObjectAdapter adapter;
	private List<JSONObject> records = new ArrayList<JSONObject>();

	public static void start(Context context, boolean isPublic, String objectId, String dataId) {
		Intent intent = new Intent(context, DealDetailActivity.class);
		intent.putExtra("objectId", objectId);
		intent.putExtra("dataId", dataId);
		intent.putExtra("isPublic", isPublic ? "1" : "0");
		context.startActivity(intent);
	}

	static boolean hasPermission(DealDetailActivity activity, String function) {
		if (activity.funSet == null) {
			return false;
		}
		for (int i = 0; i < activity.funSet.length(); i++) {
			if (function.equals(activity.funSet.optString(i))) {
				return true;
			}
		}
		return false;
	}

	static void bindHeader(DealDetailActivity activity, JSONObject data) {
		activity.titleText = activity.dataName;
		activity.titleFragment.setTitle(activity.dataName);
		((TextView) activity.header.findViewById(R.id.tv_deal_name)).setText(activity.dataName);
		activity.objectList = CustomerDetailActivity.parseRelated(data);
		MultiGridView grid = (MultiGridView) activity.header.findViewById(R.id.gv_related);
		grid.setAdapter(new DealDetailAdapter(activity, activity, activity.objectList, R.layout.controls_item));
		grid.setOnItemClickListener(new RelatedItemClickListener2(activity, (ArrayList) activity.objectList));
	}

	/** Follow records; refresh replaces the loaded ones. */
	static void bindRecords(DealDetailActivity activity, JSONObject data, boolean refresh) {
		if (refresh) {
			activity.records.clear();
		}
		JSONArray rows = data.optJSONArray("rows");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			activity.records.add(rows.optJSONObject(i));
		}
		activity.adapter.refreshList(activity.records);
	}

	static void loadRecords(DealDetailActivity activity, boolean refresh) {
		if (refresh) {
			activity.page = 1;
		} else if (activity.page > activity.total) {
			activity.lv_record.setLastLoading(true);
			activity.lv_record.setLoading(2);
			activity.lv_record.setBottomRefresh(false);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("objectId", activity.linkObjectId));
		params.add(new BasicNameValuePair("dataId", activity.dataId));
		params.add(new BasicNameValuePair("isPublic", activity.isPublic == null ? "0" : activity.isPublic));
		params.add(new BasicNameValuePair("page", String.valueOf(activity.page)));
		params.add(new BasicNameValuePair("rows", "20"));
		NetUtils.postAsyncSilent(ApiUrls.OBJECT_DETAIL, params, new DealDetailLoadCallback(activity, refresh));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_object_detail);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("成交详情");
		linkObjectId = getIntent().getStringExtra("objectId");
		if (linkObjectId == null) {
			linkObjectId = "8";
		}
		dataId = getIntent().getStringExtra("dataId");
		isPublic = getIntent().getStringExtra("isPublic");
		deleteLabel = getString(R.string.operation_delete);

		header = View.inflate(this, R.layout.object_detail_header, null);
		lv_record.addHeaderView(header, null, false);
		DealDetailTopClickListener top = new DealDetailTopClickListener(this);
		header.findViewById(R.id.ll_deal).setVisibility(View.VISIBLE);
		header.findViewById(R.id.ll_deal).setOnClickListener(top);
		header.findViewById(R.id.ll_customer_buttons).setVisibility(View.VISIBLE);
		header.findViewById(R.id.iv_customer_info).setVisibility(View.GONE);
		header.findViewById(R.id.iv_contact).setOnClickListener(top);
		header.findViewById(R.id.iv_sale_chance).setOnClickListener(top);
		header.findViewById(R.id.iv_agreement).setOnClickListener(top);

		List<FieldCode> columns = new ArrayList<FieldCode>();
		columns.add(new FieldCode(R.id.name_tv, "ownerName"));
		columns.add(new FieldCode(R.id.head_iv, "headImage"));
		columns.add(new FieldCode(R.id.replies_tv, "flowCount"));
		columns.add(new FieldCode(R.id.image_count_tv, "imageCount"));
		columns.add(new FieldCode(R.id.file_count_tv, "fileCount"));
		columns.add(new FieldCode(R.id.glku_count_tv, "businessCount"));
		columns.add(new FieldCode(R.id.content_tv, "content"));
		columns.add(new FieldCode(R.id.pubdate_tv, "addTime"));
		adapter = new CustomObjectAdapter(this, R.layout.work_list, columns, records);
		lv_record.setAdapter(adapter);
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new DealDetailScrollListener(this));
		titleFragment.setActionListener(new DealDetailRefreshClickListener(this));

		loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		loadRecords(this, true);
	}

	/** Menu entries allowed by funSet; the title button opens them. */
	final void setupFunctions() {
		ArrayList<String> items = new ArrayList<String>();
		if (hasPermission(this, "Update")) {
			items.add(editLabel);
		}
		if (hasPermission(this, "Delete")) {
			items.add(deleteLabel);
		}
		if (hasPermission(this, "Transfer")) {
			items.add(getString(R.string.operation_give_others));
		}
		items.add(recordLabel);
		menuItems = items.toArray(new String[items.size()]);
		titleFragment.setRightButton("操作", new DealDetailMenuClickListener(this));
	}

	/** The deal's fields and its payments received. */
	final void renderDetail(JSONObject data) {
		LinearLayout fields = (LinearLayout) header.findViewById(R.id.ll_fields);
		fields.removeAllViews();
		FormHelper.fillDataViews(fields, this, data, linkObjectId, typeId);
		LinearLayout invoices = (LinearLayout) header.findViewById(R.id.ll_invoices);
		invoices.removeAllViews();
		JSONArray list = data.optJSONArray("invoiceList");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject invoice = list.optJSONObject(i);
			View row = View.inflate(this, R.layout.invoice_item, null);
			((TextView) row.findViewById(R.id.tv_back_money)).setText(invoice.optString("backMoney"));
			((TextView) row.findViewById(R.id.tv_back_date)).setText(invoice.optString("backDate"));
			((TextView) row.findViewById(R.id.tv_pay_type)).setText(invoice.optString("payTypeName"));
			row.setOnClickListener(new InvoiceDetailClickListener(this, invoice));
			invoices.addView(row);
		}
	}

	final void finishRefresh() {
		lv_record.setUpdateTime();
		lv_record.setLoading(2);
		lv_record.setLastLoading(page > total);
	}

	final void refreshDetail() {
		loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		loadRecords(this, true);
	}

	/** The "写跟进" button: posts a dynamic on this record. */
	public void inDynamic(View view) {
		Intent intent = new Intent(this, InDynamicActivity.class);
		intent.putExtra("dataId", dataId);
		intent.putExtra("objectId", linkObjectId);
		startActivityForResult(intent, 900);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 200) {
			Intent intent = new Intent();
			intent.putExtra("isPreviousUpdate", true);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			refreshDetail();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		adapter.stopPlayer();
	}
}
