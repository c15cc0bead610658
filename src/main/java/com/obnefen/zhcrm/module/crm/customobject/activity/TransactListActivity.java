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
		setContentView(R.layout.activity_follow_list);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("成交记录");
		adapter = new TransactListAdapter(this, this, rows, R.layout.transact_list_item);
		listView.setAdapter(adapter);
		listView.setHeadRefresh(true);
		listView.setBottomRefresh(true);
		listView.setListviewListener(new ListScrollListener(this));
		loadData(true);
	}

	final void loadData(boolean refresh) {
		if (refresh) {
			pageIndex = 1;
		} else if (pageIndex > totalCount) {
			listView.setLastLoading(true);
			listView.setLoading(2);
			listView.setBottomRefresh(false);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("objectId", getIntent().getStringExtra("objectId")));
		params.add(new BasicNameValuePair("dataId", getIntent().getStringExtra("dataId")));
		params.add(new BasicNameValuePair("page", String.valueOf(pageIndex)));
		params.add(new BasicNameValuePair("rows", "20"));
		NetUtils.postAsyncSilent(ApiUrls.TRANSACT_LIST, params, new TransactListResponseHandler(this, refresh));
	}

	/** The reply's rows, after the loaded ones unless refreshing. */
	final ArrayList<JSONObject> parseList(JSONObject data, boolean refresh) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		if (!refresh) {
			list.addAll(rows);
		}
		JSONArray array = data.optJSONArray("rows");
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	final void showList(ArrayList<JSONObject> list, boolean refresh) {
		rows = list;
		adapter.refreshList(rows);
		listView.setUpdateTime();
		listView.setLoading(2);
		listView.setLastLoading(pageIndex > totalCount);
	}
}
