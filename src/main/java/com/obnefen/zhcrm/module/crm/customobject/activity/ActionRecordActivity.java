package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.os.Bundle;
import android.widget.AbsListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.widget.listview.IListviewListener;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The operation log of one record, page by page.
 */
public class ActionRecordActivity extends JYActivity implements IListviewListener {
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	int page = 1, pageCount;
	List<JSONObject> recordList = new ArrayList<JSONObject>();
	private ActionRecordAdapter adapter;
	private String dataId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_list);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("操作记录");
		dataId = getIntent().getStringExtra("dataId");
		adapter = new ActionRecordAdapter(this, this, recordList, R.layout.action_record_item);
		lv_record.setAdapter(adapter);
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(this);
		load(true);
	}

	private void load(boolean refresh) {
		if (refresh) {
			page = 1;
		} else if (page > pageCount) {
			lv_record.setLastLoading(true);
			lv_record.setLoading(2);
			lv_record.setBottomRefresh(false);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dataId", dataId));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("rows", "20"));
		NetUtils.postAsyncSilent(ApiUrls.ACTION_RECORD_LIST, params, new ActionRecordCallback(this, refresh));
	}

	final void showRecords(List<JSONObject> records, boolean refresh) {
		adapter.refreshList(records);
		lv_record.setUpdateTime();
		lv_record.setLoading(2);
		lv_record.setLastLoading(page > pageCount);
	}

	@Override
	public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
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
