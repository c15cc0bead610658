package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.os.Bundle;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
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
		if (activity.pageIndex == 2) {
			activity.rows.clear();
		}
		JSONArray array = data.optJSONArray("rows");
		for (int i = 0; array != null && i < array.length(); i++) {
			activity.rows.add(array.optJSONObject(i));
		}
		activity.adapter.refreshList(activity.rows);
		activity.lv_record.setUpdateTime();
		activity.lv_record.setLoading(2);
		activity.lv_record.setLastLoading(activity.pageIndex > activity.totalCount);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_list);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("动态");
		adapter = new DynamicDetailAdapter(this, this, rows, R.layout.dynamic_item);
		lv_record.setAdapter(adapter);
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new DynamicDetailScrollListener(this));
		loadData(true);
	}

	final void loadData(boolean refresh) {
		if (refresh) {
			pageIndex = 1;
		} else if (pageIndex > totalCount) {
			lv_record.setLastLoading(true);
			lv_record.setLoading(2);
			lv_record.setBottomRefresh(false);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("objectId", getIntent().getStringExtra("objectId")));
		params.add(new BasicNameValuePair("dataId", getIntent().getStringExtra("dataId")));
		params.add(new BasicNameValuePair("page", String.valueOf(pageIndex)));
		params.add(new BasicNameValuePair("rows", "20"));
		NetUtils.postAsyncSilent(ApiUrls.DYNAMIC_LIST, params, new DynamicDetailLoadCallback(this));
	}
}
