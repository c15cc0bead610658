/*
 * Lists the schedule items passed in as a JSON array under the "mapTrackBean" argument, or shows
 * an empty-state panel when there are none. Tapping an item opens work-task details when its
 * bizType is 1, and schedule details otherwise.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.module.work.main.WorkDetailActivity;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleListFragment extends JYFragment implements AdapterView.OnItemClickListener{

	private ArrayList<JSONObject> scheduleItems;
	private BaseListAdapter<JSONObject> scheduleAdapter;
	
	@InjectView(id = R.id.ll_whitout_schedule)
	private LinearLayout ll_whitout_schedule;
	
	@InjectView(id = R.id.lv_record)
	private  RecordListview lv_record;
	
	@InjectView(id = R.id.tv_add_schedule)
	private TextView tv_add_schedule;

	// 初始化listview
	private void initListView() {
		lv_record.setDivider(null);
		// Called only when scheduleItems is non-empty, so the adapter is never created for an
		// empty list.
		scheduleAdapter = new ScheduleListAdapter(this,getActivity(),scheduleItems,R.layout.item_schedule_manager);
		lv_record.setAdapter(scheduleAdapter);
		lv_record.setOnItemClickListener(this);   //item点击事件
		scheduleAdapter.notifyDataSetChanged();   //通知数据改变
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = injectView(R.layout.fragment_schedule_list);
		String schedulesJson = getArguments().getString("mapTrackBean");
		scheduleItems = new ArrayList<JSONObject>();
		// An empty or unparsable argument leaves the list empty, which shows the empty-state panel
		// below. A parse failure partway through keeps the rows read before it.
		if (schedulesJson != null && !schedulesJson.equals("")) {
			try {
				JSONArray json = new JSONArray(schedulesJson);
				JSONObject jsonObject;
				if (json != null) {
					for (int i = 0; i < json.length(); i++) {
						jsonObject = json.getJSONObject(i);
						scheduleItems.add(jsonObject);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		tv_add_schedule.setOnClickListener(new AddScheduleClickListener2(this));
		if (scheduleItems == null || scheduleItems.size() == 0) {
			ll_whitout_schedule.setVisibility(View.VISIBLE);
		} else {
			this.initListView(); // 初始化listview
			ll_whitout_schedule.setVisibility(View.GONE);
		}
		return view;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject jsonObject = (JSONObject) parent
				.getItemAtPosition(position); // 得到条目对应的日程
		//点击打开日程详情
		if (jsonObject.optInt("bizType") == 1) { // 表示是工作任务
			Intent intent = new Intent(getActivity(),WorkDetailActivity.class);
			intent.putExtra("INTENT_GETOBJECT_ID", "-2");
			intent.putExtra("INTENT_DATAID", jsonObject.optString("id"));
			getActivity().startActivity(intent);
		} else { // 打开日程详情
			Intent intent = new Intent(getActivity(), ScheduleDetailActivity.class);
			intent.putExtra("DATA_ID", jsonObject.optString("id"));
			// Started from the host activity with request code 1, so that activity receives the
			// result, not this fragment.
			getActivity().startActivityForResult(intent, 1);
		}
	}
}
