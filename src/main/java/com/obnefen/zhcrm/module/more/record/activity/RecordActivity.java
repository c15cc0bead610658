package com.obnefen.zhcrm.module.more.record.activity;

import android.os.Bundle;
import android.os.Handler;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表，按 recordType：3 某条数据的跟进记录(objectId、dataId、ownerId)，8 充值明细。
 */
public class RecordActivity extends JYActivity {

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	@InjectView(id = R.id.fl_loading)
	LoadingFrameLayout fl_loading;

	RecordListAdapter recordAdapter;
	LoadingDialog loadingDialog;
	boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_record);
		int recordType = getIntent().getIntExtra("recordType", 0);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle(recordType == 3 ? "跟进记录" : recordType == 8 ? "充值明细" : "记录");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("recordType", String.valueOf(recordType)));
		putExtra(params, "objectId");
		putExtra(params, "dataId");
		putExtra(params, "ownerId");
		Handler handler = new RecordHandler(this);
		recordAdapter = new RecordListAdapter(this, handler, ApiUrls.COMM_RECORDS, params, recordType, 101, 102);
		lv_record.setAdapter(recordAdapter);
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new RecordListViewListener(this));
		isLoading = true;
		loadingDialog = LoadingDialog.show(null, "正在加载中...");
		recordAdapter.load(true);
	}

	private void putExtra(List<NameValuePair> params, String name) {
		String value = getIntent().getStringExtra(name);
		if (value != null) {
			params.add(new BasicNameValuePair(name, value));
		}
	}
}
