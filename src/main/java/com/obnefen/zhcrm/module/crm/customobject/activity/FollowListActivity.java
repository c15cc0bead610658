/*
 * Shows a paged list of follow-up records, filtered by the user, user type and date type or date
 * range passed in the launching intent. onCreate keeps the intent, sets up the list view and the
 * column mapping, then calls requestData(true) to fetch page 1. The request goes out
 * asynchronously to a FollowListLoadCallback that carries the refresh flag. appendRows merges a
 * response's "rows" into records, and updateList pushes records into a CustomObjectAdapter that it
 * creates on first use. requestData only resets currentPage to 1 on refresh; none of the methods
 * here advance it or set pageCount.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.crm.customobject.drag.CustomObjectAdapter;
import com.obnefen.zhcrm.module.crm.customobject.model.FieldCode;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FollowListActivity extends JYActivity {
	private TitleFragment_Login titleFragment;
	private Intent intent = null;
	LoadingDialog loadingDialog;
	/**
	 * Rows shown in the list. appendRows swaps in a new list instead of changing this one, so
	 * updateList hands the current reference to the adapter through refreshList.
	 */
	ArrayList<JSONObject> records = new ArrayList<JSONObject>();

	/**
	 * Paging state. requestData sets currentPage back to 1 on refresh, and on a load-more it stops
	 * once currentPage is greater than pageCount.
	 */
	int currentPage, pageCount;

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	private CustomObjectAdapter adapter;
	private List<FieldCode> columns;

	/**
	 * 解析网络响应 合并列表
	 *
	 * @param result 返回的响应
	 * @param update 是否重新加载（为true时丢弃已有数据）
	 */
	void appendRows(JSONObject result, boolean update) {
		// A fresh list keeps the old rows only when appending. For example, 20 existing records
		// plus a response with 20 rows gives 40, while update=true gives just the 20 new ones. A
		// response without a "rows" array leaves only the kept records, or none.
		ArrayList<JSONObject> temp = new ArrayList<JSONObject>();
		if (!update) {
			temp.addAll(records);
		}
		JSONArray arr = result.optJSONArray("rows");
		if (null != arr) {
			for (int i = 0; i < arr.length(); i++) {
				temp.add(arr.optJSONObject(i));
			}
		}
		records = temp;
	}

	/**
	 * 请求列表数据
	 */
	void requestData(boolean needRefreshPages) {
		if (needRefreshPages) {
			currentPage = 1;

		} else {
			// 当前页数 > 总页数时不再加载
			if (currentPage > pageCount) {
				lv_record.setLastLoading(true);
				lv_record.setLoading(2);

				lv_record.setBottomRefresh(false);

				return;
			}
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Filters come from the launching intent. A SelfDate value such as "a,b" becomes beginDate
		// a and endDate b, and it takes the place of dateType. A non-empty SelfDate without a
		// comma adds neither the range nor dateType.
		if (null != intent) {
			String userId = intent.getStringExtra("goalUserId");
			String userType = intent.getStringExtra("userType");
			params.add(new BasicNameValuePair("goalUserId", userId));
			params.add(new BasicNameValuePair("userType", userType));

			if (!TextUtils.isEmpty(intent.getStringExtra("SelfDate"))) {
				String[] times = intent.getStringExtra("SelfDate").split(",");
				if (times.length > 1) {
					params.add(new BasicNameValuePair("beginDate", times[0]));
					params.add(new BasicNameValuePair("endDate", times[1]));
				}

			} else {
				String dateType = intent.getStringExtra("dateType");
				params.add(new BasicNameValuePair("dateType", dateType));
			}
		}

		// The page size is fixed at 20 rows per request.
		params.add(new BasicNameValuePair("page", currentPage + ""));
		params.add(new BasicNameValuePair("rows", "20"));

		// The refresh flag is handed to the callback together with this activity.
		NetUtils.postAsyncSilent(ApiUrls.FOLLOW_LIST, params, new FollowListLoadCallback(FollowListActivity.this, needRefreshPages));
	}

	/**
	 * 初始化列表控件
	 */
	private void initListView() {
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);

		lv_record.setListviewListener(new FollowListScrollListener(this));
		lv_record.clearDefaultSelector();
		lv_record.setDivider(null);

		lv_record.setOnItemClickListener(new FollowListItemClickListener(this));
	}

	final void updateList() {
		// An empty result clears the list's last-page state.
		if (records.size() == 0) {
			lv_record.setLastLoading(false);
		}

		// The adapter is built lazily on the first update, using columns and the current records;
		// later updates only refresh its data.
		if (null == adapter) {
			adapter = new CustomObjectAdapter(getActivity(), R.layout.work_list, columns, records);
			adapter.setNeedListEmptyHint(true);
			adapter.setStatusCode("5");
			lv_record.setAdapter(adapter);
		}

		adapter.refreshList(records);

		lv_record.setUpdateTime();
		lv_record.setLoading(2);
	}

	/**
	 * 初始化字段配置
	 */
	public void initColumns() {
		columns = new ArrayList<FieldCode>();
		columns.add(new FieldCode(R.id.name_tv, "ownerName"));
		columns.add(new FieldCode(R.id.head_iv, "headImage"));
		columns.add(new FieldCode(R.id.replies_tv, "flowCount"));
		columns.add(new FieldCode(R.id.image_count_tv, "imageCount"));
		columns.add(new FieldCode(R.id.file_count_tv, "fileCount"));
		columns.add(new FieldCode(R.id.glku_count_tv, "businessCount"));
		columns.add(new FieldCode(R.id.content_tv, "content"));
		columns.add(new FieldCode(R.id.pubdate_tv, "addTime"));
		columns.add(new FieldCode(R.id.bottom_line, ""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_list);

		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("跟进记录");

		// The loading dialog appears before the first request; none of the methods here dismiss
		// it.
		loadingDialog = LoadingDialog.show("", "加载中...");

		intent = getIntent();

		initListView();
		// initColumns has to run before any updateList call, because the adapter is built from
		// columns.
		initColumns();

		requestData(true);
	}
}
