/*
 * Shows a record's operation log as a paged list. onCreate reads the record id from the intent,
 * builds the adapter over recordList and asks for page 1. Pulling down reloads from page 1, and
 * scrolling to the bottom asks for a further page; both go through load, which posts with an
 * ActionRecordCallback.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.os.Bundle;
import android.widget.AbsListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.widget.listview.IListviewListener;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The operation log of one record, page by page.
 */
public class ActionRecordActivity extends JYActivity implements IListviewListener {
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	/**
	 * page is the page to ask for next and starts at 1; RecordPaging.pastLast compares it with
	 * pageCount before a further page is requested.
	 */
	int page = 1, pageCount;
	List<JSONObject> recordList = new ArrayList<JSONObject>();
	private ActionRecordAdapter adapter;
	private String dataId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecordPaging.setScreen(this, R.layout.activity_follow_list).setTitle("操作记录");
		dataId = getIntent().getStringExtra("dataId");
		adapter = new ActionRecordAdapter(this, this, recordList, R.layout.action_record_item);
		RecordPaging.setUp(lv_record, adapter, this);
		load(true);
	}

	/**
	 * A refresh always posts page 1; a further page is skipped when RecordPaging.pastLast reports
	 * that page has gone beyond pageCount.
	 */
	private void load(boolean refresh) {
		if (refresh) {
			page = 1;
		} else if (RecordPaging.pastLast(lv_record, page, pageCount)) {
			return;
		}
		RecordPaging.post(ApiUrls.ACTION_RECORD_LIST, new ActionRecordCallback(this, refresh), page, "dataId", dataId);
	}

	final void showRecords(List<JSONObject> records, boolean refresh) {
		adapter.refreshList(records);
		RecordPaging.shown(lv_record, page, pageCount);
	}

	@Override
	public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Loads only when the last visible row is the last item, e.g. first 10 + 5 visible = 15
		// total; a total of exactly 2 never loads.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 2) {
			lv_record.setLoading(1);
			load(false);
		}
	}

	@Override
	public void headViewUpdateContent() {
		lv_record.setBottomRefresh(true);
		load(true);
	}
}
