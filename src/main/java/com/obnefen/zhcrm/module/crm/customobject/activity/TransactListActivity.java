/*
 * Paged list of one record's deals. onCreate sets the layout and title, attaches the adapter and
 * scroll listener, and loads page 1. loadData sends the page with objectId and dataId from the
 * intent, and TransactListResponseHandler receives the refresh flag. parseList builds the merged
 * rows and showList stores them. pageIndex and totalCount decide, through RecordPaging, when the
 * last page is reached.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.os.Bundle;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The deals (transactions) of a record, page by page; a deal's name opens its detail.
 */
public class TransactListActivity extends JYActivity {
	@InjectView(id = R.id.lv_record)
	RecordListview listView;

	int pageIndex = 1, totalCount;
	private ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
	private TransactListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecordPaging.setScreen(this, R.layout.activity_follow_list).setTitle("成交记录");
		adapter = new TransactListAdapter(this, this, rows, R.layout.transact_list_item);
		RecordPaging.setUp(listView, adapter, new ListScrollListener(this));
		loadData(true);
	}

	final void loadData(boolean refresh) {
		if (refresh) {
			pageIndex = 1;
		} else if (RecordPaging.pastLast(listView, pageIndex, totalCount)) {
			return;
		}
		RecordPaging.post(ApiUrls.TRANSACT_LIST, new TransactListResponseHandler(this, refresh), pageIndex,
				"objectId", getIntent().getStringExtra("objectId"), "dataId", getIntent().getStringExtra("dataId"));
	}

	/** The reply's rows, after the loaded ones unless refreshing. */
	final ArrayList<JSONObject> parseList(JSONObject data, boolean refresh) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		// A load-more keeps the current rows first; for example 20 held rows plus 20 new rows give
		// 40.
		if (!refresh) {
			list.addAll(rows);
		}
		RecordPaging.addRows(list, data, false);
		return list;
	}

	final void showList(ArrayList<JSONObject> list, boolean refresh) {
		// The new list replaces rows, so the next load-more merges onto it.
		rows = list;
		adapter.refreshList(rows);
		RecordPaging.shown(listView, pageIndex, totalCount);
	}
}
