/*
 * Configures its filter bar by chart type in onCreate, then refreshChart posts chartType, the
 * picked users and every filter the views hold, with the reply going to SaleChartCallback.
 * handleResult turns a reply's "data" into ChartListAdapter rows through parseTable and, once,
 * takes a server-sent option list as the left filter. The filter views double as state:
 * tv_bottom_right's tag is a preset range id or "-100", which makes its text the span sent, and
 * tv_bottom_left's tag is the option id. onActivityResult applies a new time range (request 1) or
 * new people (request 0) and reloads; type 9 adds a menu of shortcuts into data lists.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.FollowListActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.dialog.DateDialog;
import com.obnefen.zhcrm.widget.scrollview.CHScrollView2;
import com.obnefen.zhcrm.widget.wheel.WheelMinuteOrSecondsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sales chart (extra currentType, see ChartTypeClickListener): a table of the server's figures
 * for the picked people, time range and filter, with a link to the matching data list.
 */
public class SaleChartTestActivity extends JYActivity {

	/**
	 * Indexed by chartType; an index outside 0 to 9 gets the title 销售图表 instead.
	 */
	static final String[] CHART_TITLES = { "销售目标与完成情况", "回款情况概览", "销售漏斗", "最近商机", "销售统计",
			"PK排行榜", "电销统计", "接听时长分布", "接听质量", "概览" };
	/** Preset time ranges for SelectTimeActivity: tags (dateTypeId) and labels. */
	static final String[] TIME_OPTIONS = { "1,2,3,4,5,6,7", "今天,本周,本月,本季度,本年,上月,上季度" };
	/**
	 * Like TIME_OPTIONS, a comma separated tag list and label list in parallel: tag 1 is 成交金额, tag
	 * 2 is 新增客户.
	 */
	static final String[] PK_OPTIONS = { "1,2", "成交金额,新增客户" };
	/**
	 * The labels of type 6's top-right filter, which starts on the first.
	 */
	static final String[] CALL_STATUS = { "已接通", "未接通" };

	@InjectView(id = R.id.lin_loading)
	View lin_loading;
	@InjectView(id = R.id.tv_top_left)
	TextView tv_top_left;
	@InjectView(id = R.id.tv_top_right)
	TextView tv_top_right;
	@InjectView(id = R.id.tv_bottom_left)
	TextView tv_bottom_left;
	@InjectView(id = R.id.tv_bottom_right)
	TextView tv_bottom_right;
	@InjectView(id = R.id.lv_chart)
	ListView lv_chart;
	@InjectView(id = R.id.ll_overview)
	View ll_overview;

	/**
	 * The intent's currentType, read once; it decides onCreate's layout and is sent as chartType.
	 */
	int chartType;
	/** The data list type OpenDataListClickListener sends; it writes this field itself. */
	int currentType;
	/**
	 * Both start at 1; refreshChart sends pkIndex only for type 5 and phoneStatus only for type 6.
	 */
	int pkIndex = 1;
	int phoneStatus = 1;
	/**
	 * Type 7's duration filter, sent only for that type; a timeUnit of 0 opens the wheel in minute
	 * mode but is still sent as 0.
	 */
	int minTime, maxTime, timeUnit;
	/**
	 * true sends userType 1, false sends 2; it starts false.
	 */
	boolean isContainSub;
	/**
	 * Null until request 0 returns contacts; userIds falls back to the signed-in user while it is
	 * null or empty.
	 */
	ArrayList<ContactBean> checkedContacts;
	int dataLevel;
	/**
	 * The picked users' ids, rebuilt from checkedContacts on each contact result.
	 */
	HashSet<String> defaultCheckSet = new HashSet<String>();
	AlertDialog.Builder dialog;
	DateDialog dateDialog;
	/**
	 * Set only for types 0 and 1; for the others it stays null and no date parameter is sent.
	 */
	String dateText;
	/** The left filter's ids, for chart types 2 and 3; selectedOption is the picked one. */
	String[] statisticOptions;
	String selectedOption;
	/**
	 * Set once the left filter has its options, from PK_OPTIONS for type 5 or from the first reply
	 * carrying a filter; later filters are then ignored.
	 */
	private boolean leftFilterSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_chart);
		// A missing extra gives 0, the first title in CHART_TITLES.
		chartType = getIntent().getIntExtra("currentType", 0);
		currentType = chartType;
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle(chartType >= 0 && chartType < CHART_TITLES.length ? CHART_TITLES[chartType] : "销售图表");
		titleFragment.setRightButton("刷新", new ReloadClickListener2(this));

		// The people label starts as the signed-in user, matching userIds' fallback.
		tv_top_left.setText(JYApplication.getInstance().currentUser.getUserName());
		tv_top_left.setOnClickListener(new SelectContactClickListener(this));
		if (chartType == 0 || chartType == 1) {
			// The current time as yyyy-MM-dd HH:mm:ss, then cut by toDisplayDate to 7 characters
			// for type 0 or 10 for type 1.
			dateText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			dateText = toDisplayDate(dateText);
			tv_top_right.setText(dateText);
			// DateFieldClickListener gets 1 for type 0 and 0 for type 1.
			tv_top_right.setOnClickListener(new DateFieldClickListener(this, chartType == 0 ? 1 : 0));
		} else if (chartType == 6) {
			tv_top_right.setText(CALL_STATUS[0]);
			tv_top_right.setOnClickListener(new CallStatusClickListener(this, CALL_STATUS));
		} else if (chartType == 7) {
			tv_top_right.setText("通话时长");
			tv_top_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reopens on the last min and max; with no unit yet the wheel starts in minute
					// mode, otherwise timeUnit is the mode.
					WheelMinuteOrSecondsDialog wheel = new WheelMinuteOrSecondsDialog(getActivity(), minTime, maxTime,
							timeUnit == 0 ? WheelMinuteOrSecondsDialog.MODE_MINUTE : timeUnit);
					wheel.setPositiveButtonListener(new TimeRangeWheelListener(SaleChartTestActivity.this, tv_top_right));
					wheel.showDateDialog();
				}
			});
		} else {
			// Chart types other than 0, 1, 6 and 7 have no top-right filter.
			tv_top_right.setVisibility(View.GONE);
		}

		// The time filter starts on 本月 with tag 3, the tag TIME_OPTIONS pairs with 本月, so the
		// first request sends dateTypeId 3.
		tv_bottom_right.setText("本月");
		tv_bottom_right.setTag("3");
		// 最近商机 (type 3) picks the range from a list dialog, the others in SelectTimeActivity
		tv_bottom_right.setOnClickListener(new FilterClickListener(this, TIME_OPTIONS));
		// Only the PK chart has a left filter from the start, tag 1 for 成交金额; the other types wait
		// for the server's filter in handleResult.
		if (chartType == 5) {
			tv_bottom_left.setText("成交金额");
			tv_bottom_left.setTag("1");
			tv_bottom_left.setOnClickListener(new FilterClickListener(this, PK_OPTIONS));
			leftFilterSet = true;
		}
		// The confirm button's FilterClickListener gets no options list.
		findViewById(R.id.btn_sure).setOnClickListener(new FilterClickListener(this, null));
		findViewById(R.id.tv_open_list).setOnClickListener(new OpenDataListClickListener(this));
		// The overview chart shows a shortcut menu, with one MenuClickListener shared by all seven
		// views.
		if (chartType == 9) {
			ll_overview.setVisibility(View.VISIBLE);
			MenuClickListener menuListener = new MenuClickListener(this);
			int[] ids = { R.id.ll_add_custom, R.id.ll_line_to_custom, R.id.ll_add_chance, R.id.ll_already_count,
					R.id.ll_follow_count, R.id.ll_work_check, R.id.fl_jygk };
			for (int id : ids) {
				findViewById(id).setOnClickListener(menuListener);
			}
		} else {
			ll_overview.setVisibility(View.GONE);
		}
		// First request, with the defaults set above.
		refreshChart();
	}

	/** The chart's figures for the current choices, from ApiUrls.SALE_CHART_URL. */
	void refreshChart() {
		// Shows the loading view before the request is posted.
		lin_loading.setVisibility(View.VISIBLE);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("chartType", "" + chartType));
		params.add(new BasicNameValuePair("userIds", userIds()));
		// Same mapping as in openFollowCount: 1 with subordinates included, 2 without.
		params.add(new BasicNameValuePair("userType", isContainSub ? "1" : "2"));
		Object rightTag = tv_bottom_right.getTag();
		// A "-100" tag sends the shown span as dateStr with spaces dropped and 至 turned into a
		// comma, so "a 至 b" becomes "a,b"; any other non-null tag goes as dateTypeId.
		if ("-100".equals(rightTag)) {
			params.add(new BasicNameValuePair("dateStr", tv_bottom_right.getText().toString().replace(" ", "").replace("至", ",")));
		} else if (rightTag != null) {
			params.add(new BasicNameValuePair("dateTypeId", rightTag.toString()));
		}
		// The left filter's tag, once set, goes as option.
		if (tv_bottom_left.getTag() != null) {
			params.add(new BasicNameValuePair("option", tv_bottom_left.getTag().toString()));
		}
		if (dateText != null) {
			params.add(new BasicNameValuePair("date", dateText));
		}
		// Each type's own extra filter, sent only for that type.
		if (chartType == 5) {
			params.add(new BasicNameValuePair("pkIndex", "" + pkIndex));
		} else if (chartType == 6) {
			params.add(new BasicNameValuePair("phoneStatus", "" + phoneStatus));
		} else if (chartType == 7) {
			params.add(new BasicNameValuePair("minTime", "" + minTime));
			params.add(new BasicNameValuePair("maxTime", "" + maxTime));
			params.add(new BasicNameValuePair("timeUnit", "" + timeUnit));
		}
		NetUtils.postAsyncSilent(ApiUrls.SALE_CHART_URL, params, new SaleChartCallback(this));
	}

	/** The picked people's ids, comma separated; the signed-in user when none is picked. */
	String userIds() {
		// An empty pick list falls back just like a null one.
		if (checkedContacts == null || checkedContacts.isEmpty()) {
			return JYApplication.getInstance().currentUser.getUserId();
		}
		StringBuilder ids = new StringBuilder();
		for (ContactBean bean : checkedContacts) {
			// Commas go only between ids, so users u1 and u2 give "u1,u2".
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(bean.getUserId());
		}
		return ids.toString();
	}

	void reload() {
		refreshChart();
	}

	/** Shows the reply's table; a "filter" ({ids, names}) in the first reply becomes the left filter. */
	void handleResult(JSONObject json) throws JSONException {
		JSONObject data = json.getJSONObject("data");
		JSONObject filter = data.optJSONObject("filter");
		// Only the first reply with a filter sets it up; options takes the {ids, names} form
		// FilterClickListener also gets from PK_OPTIONS.
		if (!leftFilterSet && filter != null) {
			String[] options = { filter.getString("ids"), filter.getString("names") };
			// Only types 2 and 3 keep the split ids in statisticOptions.
			if (chartType == 2 || chartType == 3) {
				statisticOptions = options[0].split(",");
			}
			// The first name and id become the shown value and tag, so the next request sends that
			// first id as option.
			tv_bottom_left.setText(options[1].split(",")[0]);
			tv_bottom_left.setTag(options[0].split(",")[0]);
			tv_bottom_left.setOnClickListener(new FilterClickListener(this, options));
			leftFilterSet = true;
		}
		List<String> keys = new ArrayList<String>();
		// keys is filled in column order and passed to the adapter as its columns.
		List<Map<String, String>> rows = parseTable(data, keys);
		lv_chart.setAdapter(new ChartListAdapter(this, rows, new ArrayList<CHScrollView2>(), lv_chart,
				keys.toArray(new String[keys.size()])));
	}

	/**
	 * The rows of a reply's table for ChartListAdapter: row 0 holds the column names ("titleName"
	 * and each column's "name"), the others each "title" and one value per column key ("" when
	 * absent). The column keys are added to keys.
	 */
	static List<Map<String, String>> parseTable(JSONObject data, List<String> keys) throws JSONException {
		// getJSONArray throws when "columns" is missing, while "rows" below may be absent.
		JSONArray columns = data.getJSONArray("columns");
		Map<String, String> head = new HashMap<String, String>();
		// The header keeps the table's corner title under "title", the same key each data row uses
		// for its own title.
		head.put("title", data.optString("titleName"));
		for (int i = 0; i < columns.length(); i++) {
			JSONObject column = columns.getJSONObject(i);
			keys.add(column.getString("key"));
			head.put(column.getString("key"), column.optString("name"));
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		rows.add(head);
		JSONArray list = data.optJSONArray("rows");
		// A reply without "rows" yields only the header row.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", item.optString("title"));
			// Only the header's keys are read, so a row's other fields are dropped.
			for (String key : keys) {
				row.put(key, item.optString(key));
			}
			rows.add(row);
		}
		return rows;
	}

	/** Month charts (type 0) show yyyy-MM, the others yyyy-MM-dd, of a "yyyy-MM-dd HH:mm:ss" text. */
	String toDisplayDate(String dateTime) {
		// Takes the first 7 or 10 characters, so the text must be at least that long.
		return dateTime.substring(0, chartType == 0 ? 7 : 10);
	}

	/** The month picker of the month charts; the day charts use DateDialog's day form (mode 0). */
	void pickDateField(TextView tv) {
		// Opens on dateText in DateDialog mode 3; confirming goes through DateConfirmListener with
		// a DateFieldClickListener of kind 1, writing to tv.
		dateDialog = new DateDialog(getActivity(), dateText, 3);
		dateDialog.setOnDateSetListener(new DateConfirmListener(new DateFieldClickListener(this, 1), tv));
		dateDialog.showDateDialog();
	}

	/**
	 * The menu's data-list openers differ only in the object id passed: 5, 4, 6, 8 and -3.
	 */
	void addCustomList(Intent intent, HashMap<String, String> params) {
		openDataList(intent, params, "5");
	}

	void openLineToCustom(Intent intent, HashMap<String, String> params) {
		openDataList(intent, params, "4");
	}

	void openAddChance(Intent intent, HashMap<String, String> params) {
		openDataList(intent, params, "6");
	}

	void openAlreadyCount(Intent intent, HashMap<String, String> params) {
		openDataList(intent, params, "8");
	}

	void openWorkCheck(Intent intent, HashMap<String, String> params) {
		openDataList(intent, params, "-3");
	}

	/** 跟进次数: the follow records of the picked people in the chart's time range. */
	void openFollowCount() {
		// Sends the same people and userType as refreshChart, and the time range either as
		// SelfDate for a "-100" span or as dateType for a preset tag.
		Intent intent = new Intent(this, FollowListActivity.class);
		intent.putExtra("goalUserId", userIds());
		intent.putExtra("userType", isContainSub ? "1" : "2");
		if ("-100".equals(tv_bottom_right.getTag())) {
			intent.putExtra("SelfDate", tv_bottom_right.getText().toString().replace(" ", "").replace("至", ","));
		} else {
			intent.putExtra("dateType", String.valueOf(tv_bottom_right.getTag()));
		}
		startActivity(intent);
	}

	/** 经营概况: the sales target chart. */
	void openJygk() {
		// Starts a new instance of this activity as chart type 0.
		Intent intent = new Intent(this, SaleChartTestActivity.class);
		intent.putExtra("currentType", 0);
		startActivity(intent);
	}

	private void openDataList(Intent intent, HashMap<String, String> params, String objectId) {
		// The caller's map is changed in place; the id goes both into params and as its own extra,
		// and a HashMap can go as a Serializable extra.
		params.put("objectId", objectId);
		intent.putExtra("objectId", objectId);
		intent.putExtra("params", params);
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code or missing data leaves the filters as they are.
		if (resultCode != 1 || data == null) {
			return;
		}
		// Request 1 carries the time range: its TEXT and TAG replace tv_bottom_right's, so a
		// "-100" tag makes that text the span refreshChart sends.
		if (requestCode == 1) {
			tv_bottom_right.setText(data.getStringExtra("TEXT"));
			tv_bottom_right.setTag(data.getStringExtra("TAG"));
			refreshChart();
		} else if (requestCode == 0) {
			// Request 0 carries the picked contacts; an empty list gives an empty label, while
			// userIds then falls back to the signed-in user.
			checkedContacts = (ArrayList<ContactBean>) data.getSerializableExtra("selectContacts");
			defaultCheckSet.clear();
			StringBuilder names = new StringBuilder();
			for (ContactBean bean : checkedContacts) {
				defaultCheckSet.add(bean.getUserId());
				if (names.length() > 0) {
					names.append(',');
				}
				names.append(bean.getName());
			}
			tv_top_left.setText(names.toString());
			refreshChart();
		}
	}
}
