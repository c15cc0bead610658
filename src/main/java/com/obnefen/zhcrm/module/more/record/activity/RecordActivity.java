/*
 * Lists the records of one recordType in a pull-to-refresh list and opens a details screen for a
 * tapped row. The type comes from the intent and selects both the title from TITLES and the
 * details screen from DETAILS, which are indexed by recordType. Optional objectId, dataId and
 * ownerId extras are passed on to the request when present. RecordListAdapter loads the pages and
 * reports to RecordHandler, using recordType as the code for rows, 101 for the last page and 102
 * for failure.
 */
package com.obnefen.zhcrm.module.more.record.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.widget.listview.RecordListview;
import com.obnefen.zhcrm.widget.loading.LoadingFrameLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表，按 recordType：1 通话、2 短信、4 会议、5 语音通知、6 语音投票、9 传真记录(行打开其详情)，
 * 3 某条数据的跟进记录(objectId、dataId、ownerId)，8 充值明细。
 */
public class RecordActivity extends JYActivity implements AdapterView.OnItemClickListener {

	/** The title of each recordType. */
	public static final String[] TITLES = { "记录", "通话记录", "短信记录", "跟进记录", "会议记录", "语音通知", "语音投票",
			"记录", "充值明细", "传真记录" };
	/** The details screen of each recordType's rows, if it has one. */
	private static final Class<?>[] DETAILS = { null, RecordDetailsActivity.class, RecordDetailsActivity.class, null,
			RecordDetailsActivity.class, VoteRecordDetailsActivity.class, VoteRecordDetailsActivity.class, null, null,
			FaxRecordDetailsActivity.class };

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	@InjectView(id = R.id.fl_loading)
	LoadingFrameLayout fl_loading;

	RecordListAdapter recordAdapter;
	LoadingDialog loadingDialog;
	boolean isLoading;
	int recordType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_record);
		recordType = getIntent().getIntExtra("recordType", 0);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		// A recordType outside 1 to 9 gets the generic title.
		titleFragment.setTitle(recordType > 0 && recordType < TITLES.length ? TITLES[recordType] : "记录");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("recordType", String.valueOf(recordType)));
		// Absent extras are left out of the request rather than sent empty.
		putExtra(params, "objectId");
		putExtra(params, "dataId");
		putExtra(params, "ownerId");
		Handler handler = new RecordHandler(this);
		// Unlike FaxRecordDetailsActivity, the row message code here is recordType itself.
		recordAdapter = new RecordListAdapter(this, handler, ApiUrls.COMM_RECORDS, params, recordType, 101, 102);
		lv_record.setAdapter(recordAdapter);
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new RecordListViewListener(this));
		lv_record.setOnItemClickListener(this);
		// isLoading and the loading dialog are set before the first load starts.
		isLoading = true;
		loadingDialog = LoadingDialog.show(null, "正在加载中...");
		recordAdapter.load(true);
	}

	/** A row opens its record's details; a voice notice (5) lists the callees it has still to reach (listMode). */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the list's header views; example: with one header, position 1 is row 0.
		int row = position - lv_record.getHeaderViewsCount();
		Class<?> details = recordType > 0 && recordType < DETAILS.length ? DETAILS[recordType] : null;
		// Types without a details screen (3, 8 and out-of-range types), header taps and positions
		// past the loaded rows do nothing.
		if (details == null || row < 0 || row >= recordAdapter.getCount()) {
			return;
		}
		JSONObject record = recordAdapter.getRecord(row);
		// audioUrl is null when the record has none, so on RecordDetailsActivity initAudio hides
		// the play button.
		startActivity(new Intent(this, details).putExtra("recordId", record.optString("id"))
				.putExtra("recordType", recordType).putExtra("audioUrl", record.optString("audioUrl", null))
				.putExtra("listMode", recordType == 5));
	}

	private void putExtra(List<NameValuePair> params, String name) {
		String value = getIntent().getStringExtra(name);
		if (value != null) {
			params.add(new BasicNameValuePair(name, value));
		}
	}
}
