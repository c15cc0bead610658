package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectLauncher;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.crm.customobject.drag.CustomObjectAdapter;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.module.crm.customobject.model.FieldCode;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.form.FormHelper;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of any other object (lead, contact, chance, …): fields, related objects, people and the
 * follow records, with the operations its permissions (funSet) allow.
 */
public class ObjectDetailsActivity extends JYActivity {
	TitleFragment_Login titleFragment;
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	@InjectView(id = R.id.in_dynamic_btn)
	TextView in_dynamic_btn;

	String objectId, dataId, dataIds, isPublic, companyId, linkObjectName;
	JSONObject detail;
	int total, pageIndex = 1;
	JSONArray funSet;
	boolean headerPending = true;
	boolean expanded;
	GridView gridView;
	View arrowView;
	PopupWindow popupWindow;
	String[] popupOptions = new String[0];
	String menuRefresh = "刷新";
	String menuChange = "转换";
	String menuRecall = "撤回";
	String menuMoveGroup = "移至分组";
	String menuActionRecord = "操作记录";
	/** The operations whose reply closes the screen: delete, back to pool, recall. */
	String closeMenuTitle, leaveMenuTitle, exitMenuTitle;
	LoadingDialog loadingDialog;
	List objectList = new ArrayList<Object>();
	List workItems = new ArrayList<Object>();
	boolean editMoneyRecord;

	private View header;
	private CustomObjectAdapter adapter;

	public static void start(Context context, boolean isPublic, String objectId, String dataId) {
		Intent intent = new Intent(context, ObjectDetailsActivity.class);
		intent.putExtra("objectId", objectId);
		intent.putExtra("dataId", dataId);
		intent.putExtra("isPublic", isPublic ? "1" : "0");
		context.startActivity(intent);
	}

	static boolean checkPermission(ObjectDetailsActivity activity, String function) {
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

	/** The header (fields, detail / people rows, related grid), filled from the first reply. */
	static View buildHeaderView(ObjectDetailsActivity activity, JSONObject data) {
		activity.header = View.inflate(activity, R.layout.object_detail_header, null);
		activity.header.findViewById(R.id.ll_object_rows).setVisibility(View.VISIBLE);
		DetailActionClickListener actions = new DetailActionClickListener(activity);
		activity.header.findViewById(R.id.ll_detail).setOnClickListener(actions);
		activity.header.findViewById(R.id.ll_relevant).setOnClickListener(actions);
		activity.header.findViewById(R.id.ll_receivable).setOnClickListener(new ReceivableClickListener(activity));
		activity.gridView = (GridView) activity.header.findViewById(R.id.gv_object_related);
		activity.gridView.setOnItemClickListener(new RelatedItemClickListener3(activity));
		activity.arrowView = activity.header.findViewById(R.id.iv_arrow);
		activity.header.findViewById(R.id.ll_expand).setOnClickListener(new ExpandToggleListener(activity));
		activity.bindDetail(data);
		return activity.header;
	}

	static ArrayList<JSONObject> parseRecords(ObjectDetailsActivity activity, JSONObject data, boolean isLoadMore)
			throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		if (isLoadMore) {
			for (Object item : activity.workItems) {
				list.add((JSONObject) item);
			}
		}
		JSONArray rows = data.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			list.add(rows.getJSONObject(i));
		}
		return list;
	}

	static void updateList(ObjectDetailsActivity activity, ArrayList<JSONObject> list) {
		activity.workItems = list;
		activity.adapter.refreshList(list);
		activity.lv_record.setUpdateTime();
		activity.lv_record.setLoading(2);
		activity.lv_record.setLastLoading(activity.pageIndex > activity.total);
	}

	/** A pick in the change-type dialog: a new record of that type, linked to this one. */
	static void handleDialogChoice(ObjectDetailsActivity activity, String operation, String[] options,
			DialogInterface dialog, int which) {
		dialog.dismiss();
		ArrayList<CustomField> source = new ArrayList<CustomField>();
		source.add(new CustomField(activity.dataId, activity.linkObjectName));
		CustomObjectLauncher.launchAddForm(operation, options[which], null, activity.objectId, source, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_object_detail);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		objectId = getIntent().getStringExtra("objectId");
		dataId = getIntent().getStringExtra("dataId");
		dataIds = dataId;
		isPublic = getIntent().getStringExtra("isPublic");
		titleFragment.setTitle(ObjectConfig.getTitle(objectId) == null ? "详情" : ObjectConfig.getTitle(objectId));
		closeMenuTitle = getString(R.string.operation_delete);
		leaveMenuTitle = getString(R.string.operation_back_opensea);
		exitMenuTitle = menuRecall;

		List<FieldCode> columns = new ArrayList<FieldCode>();
		columns.add(new FieldCode(R.id.name_tv, "ownerName"));
		columns.add(new FieldCode(R.id.head_iv, "headImage"));
		columns.add(new FieldCode(R.id.replies_tv, "flowCount"));
		columns.add(new FieldCode(R.id.image_count_tv, "imageCount"));
		columns.add(new FieldCode(R.id.file_count_tv, "fileCount"));
		columns.add(new FieldCode(R.id.glku_count_tv, "businessCount"));
		columns.add(new FieldCode(R.id.content_tv, "content"));
		columns.add(new FieldCode(R.id.pubdate_tv, "addTime"));
		adapter = new CustomObjectAdapter(this, R.layout.work_list, columns, new ArrayList<JSONObject>());
		lv_record.setAdapter(adapter);
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new RecordListScrollListener2(this));
		lv_record.setOnItemClickListener(new WorkItemClickListener2(this));
		in_dynamic_btn.setOnClickListener(new InDynamicClickListener(this));
		in_dynamic_btn.setOnTouchListener(new InDynamicTouchListener(this));
		titleFragment.setRightButton("操作", new PopupMenuClickListener2(this));

		loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		loadRecords(true);
	}

	final void refreshDetail() {
		loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		loadRecords(true);
	}

	final void showChangeMenu(String operation, String title, String[] options) {
		if (options == null || options.length == 0) {
			CommonUtils.showShortToast(this, "正在同步配置,请稍后重试!");
			return;
		}
		String[] names = new String[options.length];
		for (int i = 0; i < options.length; i++) {
			names[i] = ObjectConfig.getTitle(operation, options[i]);
		}
		CommonUtils.createListDialog(this, "转换为" + (title == null ? "" : title), names,
				new DialogChoiceListener(this, operation, options)).show();
	}

	/** Collapses the related grid to two rows after the header is first shown. */
	final void refreshHeader() {
		expanded = true;
		new ExpandToggleListener(this).onClick(arrowView);
	}

	final void bindDetail(JSONObject data) {
		linkObjectName = data.optString("dataName");
		titleFragment.setTitle(linkObjectName);
		LinearLayout fields = (LinearLayout) header.findViewById(R.id.ll_fields);
		fields.removeAllViews();
		FormHelper.fillDataViews(fields, this, data, objectId, data.optString("typeId"));
		objectList = CustomerDetailActivity.parseRelated(data);
		gridView.setAdapter(new DetailListAdapter(this, this, objectList, R.layout.controls_item));
		JSONArray relevant = data.optJSONArray("relevantUser");
		((TextView) header.findViewById(R.id.tv_relevant_count)).setText(
				String.valueOf(relevant == null ? 0 : relevant.length()));
	}

	/** Menu entries and rows allowed by funSet. */
	final void bindActions(JSONObject data) {
		editMoneyRecord = checkPermission(this, "Update");
		header.findViewById(R.id.ll_receivable).setVisibility(
				checkPermission(this, "Receivable") ? View.VISIBLE : View.GONE);
		ArrayList<String> items = new ArrayList<String>();
		items.add(menuRefresh);
		if (checkPermission(this, "Change")) {
			items.add(menuChange);
		}
		if (checkPermission(this, "Delete")) {
			items.add(closeMenuTitle);
		}
		if (checkPermission(this, "Transfer")) {
			items.add(getString(R.string.operation_give_others));
		}
		if (checkPermission(this, "BackOpensea")) {
			items.add(leaveMenuTitle);
		}
		if (checkPermission(this, "Return")) {
			items.add(menuRecall);
		}
		if (checkPermission(this, "MoveGroup")) {
			items.add(menuMoveGroup);
		}
		items.add(menuActionRecord);
		popupOptions = items.toArray(new String[items.size()]);
	}

	final void loadRecords(boolean refresh) {
		if (refresh) {
			pageIndex = 1;
		} else if (pageIndex > total) {
			lv_record.setLastLoading(true);
			lv_record.setLoading(2);
			lv_record.setBottomRefresh(false);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("objectId", objectId));
		params.add(new BasicNameValuePair("dataId", dataId));
		params.add(new BasicNameValuePair("isPublic", isPublic == null ? "0" : isPublic));
		params.add(new BasicNameValuePair("page", String.valueOf(pageIndex)));
		params.add(new BasicNameValuePair("rows", "20"));
		NetUtils.postAsyncSilent(ApiUrls.OBJECT_DETAIL, params, new RecordDataCallback(this, !refresh));
	}

	final void showRotateAnimation(View view, boolean up) {
		RotateAnimation animation = up ? new RotateAnimation(0, 180, view.getWidth() / 2f, view.getHeight() / 2f)
				: new RotateAnimation(180, 360, view.getWidth() / 2f, view.getHeight() / 2f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		view.startAnimation(animation);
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
