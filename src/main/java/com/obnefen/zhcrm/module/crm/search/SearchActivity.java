/*
 * Search form for a list screen: onCreate reads the caller's extras and its params map, fills the
 * keyword and date fields from that map, and shows each filter row whose option array is set. The
 * buttons and the date and filter rows share one SearchFilterClickListener built with this
 * activity; isInputValid, doSearch, resetFilters and showDateDialog are package-visible, so the
 * listener classes in this package can reach them. doSearch writes the fields back into the same
 * map and returns it as the result extra params.
 */
package com.obnefen.zhcrm.module.crm.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.dialog.DateDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Search of a data list: a keyword (a phone number when opened with requestCode 2998) and, with
 * isShowTime, a date range. The list's filters come in and go back as the "params" map.
 */
public class SearchActivity extends JYActivity {

	@InjectView(id = R.id.edt_keywords)
	EditText edt_keywords;
	@InjectView(id = R.id.tv_start_time)
	TextView tvStartTime;
	@InjectView(id = R.id.tv_end_time)
	TextView tvEndTime;
	@InjectView(id = R.id.ll_time)
	View ll_time;
	@InjectView(id = R.id.tv_status)
	TextView tvStatus;
	@InjectView(id = R.id.tv_types)
	TextView tvTypes;
	@InjectView(id = R.id.tv_sale_stage)
	TextView tvSaleStage;
	@InjectView(id = R.id.tv_pre_money)
	TextView tvPreMoney;
	@InjectView(id = R.id.tv_work_type)
	TextView tvWorkType;
	@InjectView(id = R.id.tv_work_status)
	TextView tvWorkStatus;
	@InjectView(id = R.id.tv_pre_time)
	TextView tvPreTime;
	@InjectView(id = R.id.tv_clue_status)
	TextView tvClueStatus;
	@InjectView(id = R.id.tv_clue_subordinate)
	TextView tvClueSubordinate;
	@InjectView(id = R.id.tv_phone_status)
	TextView tvPhoneStatus;

	/**
	 * 2998 makes the keyword field use the phone key mobile; any other value, including the
	 * default 2997, uses keyWord.
	 */
	int requestCode;
	boolean isShowTime;
	int selectContactsRequestCode = 2;
	/**
	 * Compared with 1996 in onCreate, where it makes the work type row depend on addressTypeItems
	 * instead of workTypeItems.
	 */
	int objectCode;
	AlertDialog.Builder listDialog;
	DateDialog datePicker;

	/** The option lists of the list filters; a filter row shows only when its list is given. */
	String[] statusItems, customerTypeItems, saleStageItems, preMoneyItems, workTypeItems, workStatusItems,
			preTimeItems, clueStatusItems, phoneStatusItems, addressTypeItems;
	String[] clueSubordinateData;
	/**
	 * Selected position in each option array; -1 is the starting value, and resetFilters restores
	 * it.
	 */
	int statusIndex = -1, customerTypeIndex = -1, saleStageIndex = -1, preMoneyIndex = -1, workTypeIndex = -1,
			workStatusIndex = -1, preTimeIndex = -1, clueStatusIndex = -1, clueSubordinateIndex = -1,
			phoneStatusIndex = -1, addressTypeIndex = -1;

	/**
	 * The caller's filter map, or a new one. doSearch updates and returns this same map, so keys
	 * the form never touches go back unchanged.
	 */
	private HashMap<String, Object> params;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		requestCode = getIntent().getIntExtra("requestCode", 2997);
		isShowTime = getIntent().getBooleanExtra("isShowTime", false);
		// A missing extra gives null, so a fresh map keeps the get and put calls below from
		// failing.
		params = (HashMap<String, Object>) getIntent().getSerializableExtra("params");
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		if (requestCode == 2998) {
			edt_keywords.setHint("请输入联系电话");
			setText(edt_keywords, params.get("mobile"));
		} else {
			setText(edt_keywords, params.get("keyWord"));
		}
		ll_time.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
		setText(tvStartTime, params.get("beginDate"));
		setText(tvEndTime, params.get("endDate"));
		// Runs only when the caller asks for it and neither date came in. The end is today and the
		// start is the first of the same month, e.g. on the 17th the range is day 1 to day 17,
		// both as yyyy-MM-dd.
		if (getIntent().getBooleanExtra("needCurrentMonth", false) && TextUtils.isEmpty(tvStartTime.getText())
				&& TextUtils.isEmpty(tvEndTime.getText())) {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			tvEndTime.setText(format.format(calendar.getTime()));
			// The calendar is moved to day 1 only after the end is formatted, so both dates fall
			// in the same month.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			tvStartTime.setText(format.format(calendar.getTime()));
		}

		// One listener instance serves every id below.
		SearchFilterClickListener filterListener = new SearchFilterClickListener(this);
		int[] ids = { R.id.btn_sure, R.id.btn_commit, R.id.btn_reset, R.id.tv_start_time, R.id.tv_end_time,
				R.id.tv_status, R.id.tv_types, R.id.tv_sale_stage, R.id.tv_pre_money, R.id.tv_pre_time,
				R.id.tv_work_type, R.id.tv_work_status, R.id.tv_clue_status, R.id.tv_clue_subordinate,
				R.id.tv_phone_status };
		for (int id : ids) {
			findViewById(id).setOnClickListener(filterListener);
		}
		findViewById(R.id.tv_cancel).setOnClickListener(new HideKeyboardClickListener(this));
		// Without an array a row is GONE, so only filters that have options take up space.
		showFilter(tvStatus, statusItems);
		showFilter(tvTypes, customerTypeItems);
		showFilter(tvSaleStage, saleStageItems);
		showFilter(tvPreMoney, preMoneyItems);
		showFilter(tvPreTime, preTimeItems);
		showFilter(tvWorkType, objectCode == 1996 ? addressTypeItems : workTypeItems);
		showFilter(tvWorkStatus, workStatusItems);
		showFilter(tvClueStatus, clueStatusItems);
		showFilter(tvClueSubordinate, clueSubordinateData);
		showFilter(tvPhoneStatus, phoneStatusItems);
	}

	/**
	 * A null value leaves the view's text as it is, so a missing param keeps the layout's text.
	 */
	private static void setText(TextView view, Object value) {
		if (value != null) {
			view.setText(value.toString());
		}
	}

	private static void showFilter(TextView view, String[] items) {
		view.setVisibility(items == null ? View.GONE : View.VISIBLE);
	}

	public Context getContext() {
		return this;
	}

	/** Both ends are yyyy-MM-dd, so the text order is the date order. */
	boolean isInputValid() {
		String start = tvStartTime.getText().toString();
		String end = tvEndTime.getText().toString();
		// Input is rejected only when both dates are set and the end sorts before the start. Equal
		// dates and an empty side pass. Fixed-width yyyy-MM-dd text compares character by
		// character in the same order as the dates.
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && end.compareTo(start) < 0) {
			CommonUtils.showInfoMessage("开始时间需小于或等于结束时间！");
			return false;
		}
		return true;
	}

	/** Returns the params with the keyword (or phone) and, with isShowTime, the dates; empty ones as null. */
	void doSearch() {
		// The keyword is trimmed, and an empty one is stored as "" rather than null, unlike the
		// dates.
		String keyword = edt_keywords.getText().toString().trim();
		// Only one of mobile and keyWord is written; the other keeps the value that came in.
		params.put(requestCode == 2998 ? "mobile" : "keyWord", keyword);
		// Without isShowTime the date keys stay as they came in, even though onCreate filled the
		// hidden fields.
		if (isShowTime) {
			params.put("beginDate", emptyToNull(tvStartTime.getText().toString()));
			params.put("endDate", emptyToNull(tvEndTime.getText().toString()));
		}
		// The whole map goes back under params with RESULT_OK, including the keys this form never
		// edits.
		Intent intent = new Intent();
		intent.putExtra("params", params);
		setResult(RESULT_OK, intent);
		new HideKeyboardClickListener(this).onClick(edt_keywords);
	}

	private static String emptyToNull(String text) {
		return TextUtils.isEmpty(text) ? null : text;
	}

	/**
	 * Clears only the visible fields and the selected positions. params is left as is until the
	 * next doSearch writes the keyword and dates.
	 */
	void resetFilters() {
		edt_keywords.setText("");
		tvStartTime.setText("");
		tvEndTime.setText("");
		TextView[] filters = { tvStatus, tvTypes, tvSaleStage, tvPreMoney, tvPreTime, tvWorkType, tvWorkStatus,
				tvClueStatus, tvClueSubordinate, tvPhoneStatus };
		for (TextView filter : filters) {
			filter.setText("");
		}
		statusIndex = customerTypeIndex = saleStageIndex = preMoneyIndex = workTypeIndex = workStatusIndex = -1;
		preTimeIndex = clueStatusIndex = clueSubordinateIndex = phoneStatusIndex = addressTypeIndex = -1;
	}

	void showDateDialog(TextView view, String title) {
		// The picker starts from the field's current text, and each call replaces the DateDialog
		// kept in datePicker.
		datePicker = new DateDialog(getActivity(), view.getText().toString(), 1);
		// The listener receives the target view, so this one method serves both the start field
		// and the end field.
		datePicker.setOnDateSetListener(new DateSetClickListener(this, view));
		datePicker.showDateDialog();
		datePicker.setTitle(title);
	}
}
