/*
 * Lets the user pick one or more advance-reminder offsets for a schedule and returns them to the
 * caller. It builds a fixed list of options, each with a minute count, and pre-selects those named
 * in the "ALERMTIMEVALUE" extra. Tapping a row flips that option's selected flag in place.
 * returnSelection then joins the selected options into comma-separated minutes and names and
 * finishes the activity. onCreate must run initAlarmOptions before initListView, because the
 * adapter is built over the already-filled list.
 */
package com.obnefen.zhcrm.module.more.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.AlarmOption;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.widget.listview.RecordListview;

import java.util.ArrayList;
import java.util.List;

public class RemindTimeActivity extends JYActivity implements AdapterView.OnItemClickListener{

	private TitleFragment_Login titleFragment;
	
	@InjectView(id = R.id.btn_no_alerm)
	private  Button btn_no_alerm;
	
	@InjectView(id = R.id.lv_mListView)
	private RecordListview lv_mListView;

	@InjectView(id = R.id.in_dynamic_btn)
	private Button in_dynamic_btn;
	
	/**
	 * Raw comma-separated minute string passed in by the caller; it may be null when the extra is
	 * absent.
	 */
	private String alarmTimeValue = "";

	private List<AlarmOption> alarmOptions = new ArrayList<>();
	/**
	 * Built in initListView; onItemClick relies on it being set before any row can be tapped.
	 */
	BaseListAdapter<AlarmOption> adapter;
	private void initAlarmOptions(String defaults) {
		btn_no_alerm.setOnClickListener(new NoRemindClickListener(this));

		in_dynamic_btn.setOnClickListener(new RemindTimeConfirmListener(this));

		// 最后一个参数为提前提醒的分钟数
		alarmOptions.add(new AlarmOption(R.drawable.icon_alerm_time, "事件发生时", false, 0));
		alarmOptions.add(new AlarmOption(R.drawable.icon_alerm_time, "提前5分钟", false, 5));
		alarmOptions.add(new AlarmOption(R.drawable.icon_alerm_time, "提前10分钟", false, 10));
		alarmOptions.add(new AlarmOption(R.drawable.icon_alerm_time, "提前30分钟", false, 30));
		alarmOptions.add(new AlarmOption(R.drawable.icon_alerm_time, "提前1小时", false, 60));
		alarmOptions.add(new AlarmOption(R.drawable.icon_alerm_time, "提前2小时", false, 120));
		alarmOptions.add(new AlarmOption(R.drawable.icon_alerm_time, "提前1天", false, 1440));
		alarmOptions.add(new AlarmOption(R.drawable.icon_alerm_time, "提前2天", false, 2880));
		alarmOptions.add(new AlarmOption(R.drawable.icon_alerm_time, "提前1周", false, 10080));

		// Each entry must be an integer string, because Integer.parseInt throws on anything else.
		// Entries that match no option select nothing. For example, "5,60" selects the 5-minute
		// and 1-hour options.
		if (defaults != null && !defaults.equals("")) {
			String[] values = defaults.split(",");
			for (int i = 0; i < values.length; i++) {
				for (AlarmOption alarmOption : alarmOptions) {
					if (alarmOption.getAheadMinutes() == Integer.parseInt(values[i])) {
						alarmOption.setSelected(true);
					}
				}
			}
		}
	}

	/**
	 * Walks the options in list order, so the returned values follow the list order and not the
	 * order they were tapped. For example, selecting 60 and 5 yields "5,60" and "提前5分钟,提前1小时".
	 */
	final void returnSelection(){
		StringBuffer sb = new StringBuffer();
		StringBuffer nameSb = new StringBuffer();
		boolean hasSelected = false;
		for (AlarmOption alarmOption : alarmOptions) {
			if (alarmOption.isSelected()) {
				hasSelected = true;
				sb.append(alarmOption.getAheadMinutes() + ",");
				nameSb.append(alarmOption.getName() + ",");
			}
		}
		// When nothing is selected, no result is set here, so the caller receives no SELECT_VALUE
		// or SELECT_NAME extras.
		if (hasSelected) {
			Intent intent = new Intent();
			// Drops the trailing comma that the loop appends after every entry. It is only reached
			// when at least one entry exists, so the string is never empty at this point.
			intent.putExtra("SELECT_VALUE", sb.toString().substring(0, sb.toString().length() - 1));
			intent.putExtra("SELECT_NAME", nameSb.toString().substring(0, nameSb.toString().length() - 1));
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	private void initListView() {
		adapter = new RemindTimeAdapter(this, getActivity(), alarmOptions, R.layout.item_remind_time_layout);
		lv_mListView.clearDefaultSelector();
		lv_mListView.setDivider(null);
		lv_mListView.setAdapter(adapter);
		lv_mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_time);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle(R.string.remind_time_title);
		
		alarmTimeValue = getIntent().getStringExtra("ALERMTIMEVALUE");
		
		initAlarmOptions(alarmTimeValue);//初始化提醒时间列表
		
		initListView();  //初始化listview
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlarmOption itemAlarmOption = (AlarmOption) parent.getItemAtPosition(position); // 得到条目对应的reminder对象
		// The toggle changes the option object itself, and returnSelection later reads that same
		// object. The redraw below makes the change visible.
		itemAlarmOption.setSelected(!itemAlarmOption.isSelected()); // 切换选中状态
		adapter.notifyDataSetChanged();
	}

}
