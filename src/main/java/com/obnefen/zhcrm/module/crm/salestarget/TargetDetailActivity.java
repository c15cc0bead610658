/*
 * Loads one year's sales targets on start and again whenever applySettings is called, posting the
 * year and an optional rangeId, and passes a successful reply to showTargets. showTargets stores
 * the server's range lists in rangeInfo, picks the first range the first time, and rebuilds
 * ll_targets with one inflated block per dataList entry. One SettingsClickListener serves both the
 * year and range views, and one YearToggleClickListener is shared by every block header.
 */
package com.obnefen.zhcrm.module.crm.salestarget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.net.core.BaseNetListener;
import com.obnefen.zhcrm.net.core.HttpResponse2;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 销售目标: the targets of one year for one range (the ranges come from the server), one block per
 * period with target, finished, unfinished and ratio; a block's header folds its last three rows.
 */
public class TargetDetailActivity extends JYActivity {

	/** The ranges the server offers, as two comma separated lists of the same length. */
	static class RangeInfo {
		/**
		 * Names and ids pair up by position once both are split on commas.
		 */
		private final String rangeNames;
		private final String rangeIds;

		RangeInfo(String rangeNames, String rangeIds) {
			this.rangeNames = rangeNames;
			this.rangeIds = rangeIds;
		}

		String getRangeNames() {
			return rangeNames;
		}

		String getRangeIds() {
			return rangeIds;
		}
	}

	@InjectView(id = R.id.tv_setDate)
	TextView tv_setDate;
	@InjectView(id = R.id.tv_setRange)
	TextView tv_setRange;
	@InjectView(id = R.id.ll_targets)
	LinearLayout ll_targets;

	String currentYear;
	/**
	 * Empty lists until a reply carries rangeIds.
	 */
	RangeInfo rangeInfo = new RangeInfo("", "");
	/** -1 until the server has named the ranges. */
	int selectedRangeIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_target_detail);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("销售目标");
		// The current year as text, sent as the year of the first load.
		currentYear = "" + Calendar.getInstance().get(Calendar.YEAR);
		tv_setDate.setText(currentYear);
		SettingsClickListener settingsListener = new SettingsClickListener(this);
		tv_setDate.setOnClickListener(settingsListener);
		tv_setRange.setOnClickListener(settingsListener);
		// No rangeId on the first load.
		load(currentYear, null);
	}

	/** Loads the year shown in tv_setDate for the picked range. */
	static void applySettings(TargetDetailActivity activity, String rangeId, int index) {
		// The index is stored before loading so showTargets leaves the range label alone; the year
		// is read from tv_setDate, not currentYear.
		activity.selectedRangeIndex = index;
		activity.load(activity.tv_setDate.getText().toString(), rangeId);
	}

	void load(String year, String rangeId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("year", year));
		// A null rangeId leaves the parameter out entirely.
		if (rangeId != null) {
			params.add(new BasicNameValuePair("rangeId", rangeId));
		}
		// Only the success callback is handled here.
		NetUtils.postAsync(ApiUrls.SALES_TARGET_DETAIL, params, new BaseNetListener() {
			@Override
			public void onSuccess(HttpResponse2 response) {
				showTargets(response.json);
			}
		});
	}

	/** Reads the ranges ("rangeNames"/"rangeIds") and the period blocks ("dataList"). */
	void showTargets(JSONObject json) {
		// A reply without rangeIds keeps the previous range lists.
		if (json.has("rangeIds")) {
			rangeInfo = new RangeInfo(json.optString("rangeNames"), json.optString("rangeIds"));
			// the first range is the one the server answered for
			if (selectedRangeIndex == -1 && !TextUtils.isEmpty(rangeInfo.getRangeNames())) {
				// Only reached while no range is picked and the names are not empty; an empty
				// rangeNames keeps the index at -1.
				selectedRangeIndex = 0;
				tv_setRange.setText(rangeInfo.getRangeNames().split(",")[0]);
			}
		}
		// Old blocks are dropped before a missing dataList is checked, so such a reply leaves the
		// list empty.
		ll_targets.removeAllViews();
		JSONArray list = json.optJSONArray("dataList");
		if (list == null) {
			return;
		}
		// One listener for all block headers.
		YearToggleClickListener toggleListener = new YearToggleClickListener(this);
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			View block = View.inflate(this, R.layout.item_target_year, null);
			((TextView) block.findViewById(R.id.tv_date1)).setText(item.optString("title"));
			// Values are shown as the server sent them, so targetMoney 5000 shows 目标：5000元 and an
			// absent field shows 目标：元.
			setRow(block, R.id.sublinear_1, "目标：" + item.optString("targetMoney") + "元");
			setRow(block, R.id.sublinear_2, "已完成：" + item.optString("finishMoney") + "元");
			setRow(block, R.id.sublinear_3, "未完成：" + item.optString("unfinishMoney") + "元");
			setRow(block, R.id.sublinear_4, "完成率：" + item.optString("finishRatio"));
			block.findViewById(R.id.ll_year_head).setOnClickListener(toggleListener);
			ll_targets.addView(block);
		}
	}

	/**
	 * Writes into the first child of the row layout, which must be a TextView.
	 */
	private static void setRow(View block, int rowId, String text) {
		LinearLayout row = (LinearLayout) block.findViewById(rowId);
		((TextView) row.getChildAt(0)).setText(text);
	}
}
