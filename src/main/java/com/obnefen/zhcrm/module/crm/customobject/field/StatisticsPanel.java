/*
 * Read-only form block showing a grid of statistics from JSON holding "allStatistics" and
 * "myStatistics" arrays, starting with all and switched by a toggle button. The statistics list is
 * shared: the adapter displays it and StatisticsToggleListener refills it in place. The block adds
 * nothing to submitted values and always passes validation.
 */
package com.obnefen.zhcrm.module.crm.customobject.field;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.widget.gridview.MultiGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsPanel extends FormField {

	private String title;
	private boolean visible = false;

	ArrayList<JSONObject> statistics = new ArrayList<JSONObject>();
	BaseListAdapter<JSONObject> statisticsAdapter;
	JSONObject data;
	/**
	 * Selected means the grid shows allStatistics.
	 */
	Button toggleButton;

	public StatisticsPanel(String title, JSONObject statisticData) {
		this.data = statisticData;
		this.title = title;
		this.required = true;
	}

	private void loadStatistics(Activity activity) {
		MultiGridView gv_examiner = (MultiGridView) view
				.findViewById(R.id.gv_examiner);
		try {
			// Both arrays must exist: a missing or non-array myStatistics throws here before
			// allStatistics is read, which leaves the grid empty.
			data.getJSONArray("myStatistics");
			JSONArray allStatistics = data.getJSONArray("allStatistics");

			for (int i = 0; i < allStatistics.length(); i++) {
				statistics.add(allStatistics.getJSONObject(i));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		statisticsAdapter = new StatisticAdapter(this, activity, statistics,
				R.layout.item_statistic);
		gv_examiner.setAdapter(statisticsAdapter);
	}

	@Override
	public void addViewAt(LinearLayout parent, Activity activity, int index) {

		// The index is ignored: the panel is always appended, and childIndex is not set.
		view = View.inflate(activity, R.layout.item_text_show_statistic, null);

		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(title);

		// 加载统计数据
		loadStatistics(activity);
		
		toggleButton = (Button) view.findViewById(R.id.btn_switch);
		toggleButton.setSelected(true);
		toggleButton.setOnClickListener(new StatisticsToggleListener(this));
		
		parent.addView(view);
	}

	@Override
	public boolean putValues(JSONArray array) {
		return true;
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
