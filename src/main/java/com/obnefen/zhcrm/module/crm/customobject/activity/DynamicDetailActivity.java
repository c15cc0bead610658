/*
 * Lists the dynamics posted on the record named by the intent's objectId and dataId. onCreate
 * builds the adapter and loads page 1, and DynamicDetailScrollListener drives further pages
 * through loadData. bindRecords merges a reply's rows into the list and updates the list's paging
 * state.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.os.Bundle;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The dynamics posted on a record, page by page.
 */
public class DynamicDetailActivity extends JYActivity {
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	int pageIndex = 1, totalCount;
	private List<JSONObject> rows = new ArrayList<JSONObject>();
	private DynamicDetailAdapter adapter;

	static void bindRecords(DynamicDetailActivity activity, JSONObject data) {
		// Rows count as a fresh first page only when pageIndex is 2 at this point; at any other
		// value the page joins the rows already shown.
		RecordPaging.addRows(activity.rows, data, activity.pageIndex == 2);
		activity.adapter.refreshList(activity.rows);
		RecordPaging.shown(activity.lv_record, activity.pageIndex, activity.totalCount);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecordPaging.setScreen(this, R.layout.activity_follow_list).setTitle("动态");
		adapter = new DynamicDetailAdapter(this, this, rows, R.layout.dynamic_item);
		RecordPaging.setUp(lv_record, adapter, new DynamicDetailScrollListener(this));
		loadData(true);
	}

	final void loadData(boolean refresh) {
		if (refresh) {
			// A refresh asks for page 1; otherwise nothing is posted once pastLast finds pageIndex
			// beyond totalCount.
			pageIndex = 1;
		} else if (RecordPaging.pastLast(lv_record, pageIndex, totalCount)) {
			return;
		}
		RecordPaging.post(ApiUrls.DYNAMIC_LIST, new DynamicDetailLoadCallback(this), pageIndex,
				"objectId", getIntent().getStringExtra("objectId"), "dataId", getIntent().getStringExtra("dataId"));
	}
}
