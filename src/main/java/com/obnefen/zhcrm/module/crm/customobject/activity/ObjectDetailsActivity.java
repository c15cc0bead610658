/*
 * Detail screen for one custom-object record. onCreate reads objectId, sets up the record list and
 * the title's operation button, shows a loading dialog and calls loadRecords, which asks loadPage
 * for the page with a RecordDataCallback. The static helpers work on an activity passed in and
 * share its fields header, gridView, workItems, pageIndex and total. buildHeaderView inflates and
 * binds the header, parseRecords merges reply rows with workItems, and updateList stores them and
 * updates the list's paging state.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectLauncher;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of any other object (lead, contact, chance, …): fields, related objects, people and the
 * follow records, with the operations its permissions (funSet) allow.
 */
public class ObjectDetailsActivity extends DetailScreenActivity {
	@InjectView(id = R.id.in_dynamic_btn)
	TextView in_dynamic_btn;

	/**
	 * linkObjectName is set from the reply's dataName in bindDetail and becomes the source name
	 * when a conversion form is opened.
	 */
	String objectId, dataIds, companyId, linkObjectName;
	JSONObject detail;
	/**
	 * The next page to request, starting at 1; a refresh resets it, and loadRecords compares it
	 * with total to decide whether another page exists.
	 */
	int pageIndex = 1;
	boolean headerPending = true;
	boolean expanded;
	GridView gridView;
	View arrowView;
	/**
	 * Empty until bindActions replaces it with the entries that funSet allows.
	 */
	String[] popupOptions = new String[0];
	String menuRefresh = "刷新";
	String menuChange = "转换";
	String menuRecall = "撤回";
	String menuMoveGroup = "移至分组";
	String menuAssign = "分配";
	String menuActionRecord = "操作记录";
	/** The operations whose reply closes the screen: delete, back to pool, recall. */
	String closeMenuTitle, leaveMenuTitle, exitMenuTitle;
	LoadingDialog loadingDialog;
	/**
	 * Raw list; parseRecords casts every element to JSONObject, so only JSONObject values may be
	 * stored here.
	 */
	List workItems = new ArrayList<Object>();
	boolean editMoneyRecord;

	/**
	 * Delegates to the inherited start with this class as the screen to open.
	 */
	public static void start(Context context, boolean isPublic, String objectId, String dataId) {
		start(context, ObjectDetailsActivity.class, isPublic, objectId, dataId);
	}

	static boolean checkPermission(ObjectDetailsActivity activity, String function) {
		return activity.hasPermission(function);
	}

	/** The header (fields, detail / people rows, related grid), filled from the first reply. */
	static View buildHeaderView(ObjectDetailsActivity activity, JSONObject data) {
		// Each call inflates a new header and replaces the old one, so every listener below is
		// attached again.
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
		// bindDetail uses header and gridView, so it must run after both are looked up above.
		activity.bindDetail(data);
		return activity.header;
	}

	static ArrayList<JSONObject> parseRecords(ObjectDetailsActivity activity, JSONObject data, boolean isLoadMore)
			throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		// On load-more the rows already shown come first. For example, 20 held rows plus a 20-row
		// reply give a list of 40.
		if (isLoadMore) {
			for (Object item : activity.workItems) {
				list.add((JSONObject) item);
			}
		}
		// getJSONArray throws JSONException when "rows" is missing, whereas RecordPaging.addRows
		// treats a missing array as empty.
		JSONArray rows = data.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			list.add(rows.getJSONObject(i));
		}
		return list;
	}

	static void updateList(ObjectDetailsActivity activity, ArrayList<JSONObject> list) {
		activity.workItems = list;
		activity.adapter.refreshList(list);
		// Marks the last page once pageIndex is greater than total; for example page 3 of total 2
		// is marked last.
		RecordPaging.shown(activity.lv_record, activity.pageIndex, activity.total);
	}

	/** A pick in the change-type dialog: a new record of that type, linked to this one. */
	static void handleDialogChoice(ObjectDetailsActivity activity, String operation, String[] options,
			DialogInterface dialog, int which) {
		dialog.dismiss();
		ArrayList<CustomField> source = new ArrayList<CustomField>();
		// The current record is the only preset source, named by its id and its loaded dataName.
		source.add(new CustomField(activity.dataId, activity.linkObjectName));
		// options[which] is the picked type id; no flow is given and the new form is not public.
		CustomObjectLauncher.launchAddForm(operation, options[which], null, activity.objectId, source, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDetail();
		objectId = getIntent().getStringExtra("objectId");
		dataIds = dataId;
		// Falls back to "详情" when ObjectConfig has no title; bindDetail later replaces it with the
		// record's dataName.
		titleFragment.setTitle(ObjectConfig.getTitle(objectId) == null ? "详情" : ObjectConfig.getTitle(objectId));
		closeMenuTitle = getString(R.string.operation_delete);
		leaveMenuTitle = getString(R.string.operation_back_opensea);
		// The recall entry doubles as one of the three titles whose replies close the screen.
		exitMenuTitle = menuRecall;

		initRecordList(new ArrayList<JSONObject>(), new RecordListScrollListener2(this));
		lv_record.setOnItemClickListener(new WorkItemClickListener2(this));
		in_dynamic_btn.setOnClickListener(new InDynamicClickListener(this));
		in_dynamic_btn.setOnTouchListener(new InDynamicTouchListener(this));
		titleFragment.setRightButton("操作", new PopupMenuClickListener2(this));

		// Shown before the first load; onDestroy dismisses it if the screen closes first.
		loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		loadRecords(true);
	}

	@Override
	final void refreshDetail() {
		// Repeats the start of onCreate, so a refresh reloads page 1 behind a new loading dialog.
		loadingDialog = LoadingDialog.show("", getString(R.string.String_work_loading_tip));
		loadRecords(true);
	}

	final void showChangeMenu(String operation, String title, String[] options) {
		// A null or empty option list shows a toast and opens no dialog.
		if (options == null || options.length == 0) {
			CommonUtils.showShortToast(this, "正在同步配置,请稍后重试!");
			return;
		}
		String[] names = new String[options.length];
		// Only the titles are shown; the listener receives the raw ids, so a pick's index maps
		// back to the same position in options.
		for (int i = 0; i < options.length; i++) {
			names[i] = ObjectConfig.getTitle(operation, options[i]);
		}
		// A null title yields the dialog title "转换为" with nothing after it.
		CommonUtils.createListDialog(this, "转换为" + (title == null ? "" : title), names,
				new DialogChoiceListener(this, operation, options)).show();
	}

	/** Collapses the related grid to two rows after the header is first shown. */
	final void refreshHeader() {
		expanded = true;
		new ExpandToggleListener(this).onClick(arrowView);
	}

	final void bindDetail(JSONObject data) {
		// optString gives "" when dataName is missing, so the title and conversion source name
		// become empty rather than null.
		linkObjectName = data.optString("dataName");
		titleFragment.setTitle(linkObjectName);
		fillFields(data, objectId, data.optString("typeId"));
		// The related-object grid gets a new adapter on every bind, built from the related list
		// parsed out of this reply.
		objectList = CustomerDetailActivity.parseRelated(data);
		gridView.setAdapter(new DetailListAdapter(this, this, objectList, R.layout.controls_item));
		// A missing relevantUser array counts as 0 people.
		JSONArray relevant = data.optJSONArray("relevantUser");
		((TextView) header.findViewById(R.id.tv_relevant_count)).setText(
				String.valueOf(relevant == null ? 0 : relevant.length()));
	}

	/** Menu entries and rows allowed by funSet. */
	final void bindActions(JSONObject data) {
		// The same Update permission also decides whether money records may be edited.
		editMoneyRecord = checkPermission(this, "Update");
		header.findViewById(R.id.ll_receivable).setVisibility(
				checkPermission(this, "Receivable") ? View.VISIBLE : View.GONE);
		// Refresh is always first and the operation record always last; between them, the
		// permitted operations keep this fixed order.
		ArrayList<String> items = new ArrayList<String>();
		items.add(menuRefresh);
		addAllowed(items, "Change", menuChange);
		addAllowed(items, "Delete", closeMenuTitle);
		addAllowed(items, "Transfer", getString(R.string.operation_give_others));
		addAllowed(items, "BackOpensea", leaveMenuTitle);
		addAllowed(items, "Return", menuRecall);
		addAllowed(items, "Assign", menuAssign);
		addAllowed(items, "MoveGroup", menuMoveGroup);
		items.add(menuActionRecord);
		popupOptions = items.toArray(new String[items.size()]);
	}

	final void loadRecords(boolean refresh) {
		// A refresh always asks for page 1. Otherwise nothing is sent once pageIndex exceeds
		// total, for example page 3 when total is 2.
		if (refresh) {
			pageIndex = 1;
		} else if (RecordPaging.pastLast(lv_record, pageIndex, total)) {
			return;
		}
		// The callback gets !refresh, so a load-more reply is appended rather than replacing the
		// list.
		loadPage(objectId, pageIndex, new RecordDataCallback(this, !refresh));
	}

	final void showRotateAnimation(View view, boolean up) {
		// Rotates about the view's centre: 0 to 180 for up, 180 to 360 for down; setFillAfter
		// keeps the final angle, so the arrow stays flipped.
		RotateAnimation animation = up ? new RotateAnimation(0, 180, view.getWidth() / 2f, view.getHeight() / 2f)
				: new RotateAnimation(180, 360, view.getWidth() / 2f, view.getHeight() / 2f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog may still be showing if the screen is closed during a load.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
