/*
 * Sets up a filter bar over a table: the date, hour range, call status and duration views each
 * open a picker whose listener is given this activity. refreshData posts every current filter
 * value, with the reply going to PhoneQualityCallback, and handleResponseData turns a reply's
 * "data" into ChartListAdapter rows through SaleChartTestActivity.parseTable. onCreate sends the
 * first request for today, hours 0 to 23 and status 1.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.NetUtils;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.DateDialog;
import com.obnefen.zhcrm.widget.scrollview.CHScrollView2;
import com.obnefen.zhcrm.widget.wheel.TimeRangeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接听质量: the calls of one day within an hour range, answered or not, within a duration range,
 * as a table per person.
 */
public class PhoneQualityActivity extends JYActivity {

	@InjectView(id = R.id.lin_loading)
	View lin_loading;
	@InjectView(id = R.id.tv_center_left)
	TextView tv_center_left;
	@InjectView(id = R.id.tv_center_right)
	View tv_center_right;
	@InjectView(id = R.id.tv_bottom_left)
	TextView tv_bottom_left;
	@InjectView(id = R.id.tv_bottom_right)
	TextView tv_bottom_right;
	@InjectView(id = R.id.lv_chart)
	ListView lv_chart;

	AlertDialog.Builder optionDialog;
	int topItemType;
	DateDialog dateDialog;
	String selectedDate;
	String[] bottomOptions = { "已接通", "未接通" };
	int bottomOptionType = 1;
	/**
	 * The duration filter starts at 0, 0, 0; a durationUnit of 0 opens the picker in
	 * TimeRangeDialog.MODE_MINUTE, yet refreshData still sends 0.
	 */
	int minDuration, maxDuration, durationUnit;
	/**
	 * beginHour and endHour are what refreshData sends; the two texts only fill tv_center_right at
	 * start, as 00:00 ~ 23:59.
	 */
	int beginHour = 0, endHour = 23;
	String beginTimeText = "00:00", endTimeText = "23:59";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_quality);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("接听质量");
		titleFragment.setRightButton("刷新", new ReloadClickListener(this));

		// Today as yyyy-MM-dd in the default time zone; this is the date sent with the first
		// request.
		selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		tv_center_left.setText(selectedDate);
		tv_center_left.setOnClickListener(new TopItemClickListener(this, SaleChartTestActivity.TIME_OPTIONS));
		((TextView) tv_center_right).setText(beginTimeText + " ~ " + endTimeText);
		tv_center_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRangeDialog(beginHour, endHour, TimeRangeDialog.MODE_HOUR, (TextView) v);
			}
		});
		tv_bottom_left.setText(bottomOptions[0]);
		tv_bottom_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new list dialog is built on every tap.
				optionDialog = CommonUtils.createListDialog(getActivity(), "通话状态", bottomOptions,
						new OptionClickListener(PhoneQualityActivity.this));
				optionDialog.show();
			}
		});
		tv_bottom_right.setText("通话时长");
		tv_bottom_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reopens on the last min and max; with no unit yet it opens in minute mode,
				// otherwise durationUnit itself is the mode.
				showRangeDialog(minDuration, maxDuration,
						durationUnit == 0 ? TimeRangeDialog.MODE_MINUTE : durationUnit, (TextView) v);
			}
		});
		refreshData();
	}

	private void showRangeDialog(int begin, int end, int type, TextView target) {
		// Shared by the hour and duration pickers, which differ only in the range and the mode.
		TimeRangeDialog dialog = new TimeRangeDialog(this, begin, end, type);
		dialog.setPositiveButtonListener(new TimeRangeListener(this, target));
		dialog.showDateDialog();
	}

	/** The figures for the current choices, from ApiUrls.PHONE_QUALITY_URL. */
	void refreshData() {
		lin_loading.setVisibility(View.VISIBLE);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Every filter goes into each request, numbers as decimal text, so beginHour 0 is sent as
		// "0".
		params.add(new BasicNameValuePair("date", selectedDate));
		params.add(new BasicNameValuePair("beginHour", "" + beginHour));
		params.add(new BasicNameValuePair("endHour", "" + endHour));
		params.add(new BasicNameValuePair("status", "" + bottomOptionType));
		params.add(new BasicNameValuePair("minDuration", "" + minDuration));
		params.add(new BasicNameValuePair("maxDuration", "" + maxDuration));
		params.add(new BasicNameValuePair("durationUnit", "" + durationUnit));
		NetUtils.postAsyncSilent(ApiUrls.PHONE_QUALITY_URL, params, new PhoneQualityCallback(this));
	}

	void reload() {
		refreshData();
	}

	/**
	 * Throws JSONException when "data" or its "columns" is missing; keys comes back in column
	 * order and becomes the adapter's column list, with the header row as the first item.
	 */
	void handleResponseData(JSONObject json) throws JSONException {
		List<String> keys = new ArrayList<String>();
		List<Map<String, String>> rows = SaleChartTestActivity.parseTable(json.getJSONObject("data"), keys);
		lv_chart.setAdapter(new ChartListAdapter(this, rows, new ArrayList<CHScrollView2>(), lv_chart,
				keys.toArray(new String[keys.size()])));
	}
}
