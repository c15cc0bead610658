/*
 * Fills addressList from the poiInfoList extra before creating the adapter, which reads that list
 * straight from this activity; a missing extra leaves the list empty. The adapter marks the row
 * matching oldName, and PoiItemClickListener handles taps with this activity.
 */
package com.obnefen.zhcrm.module.work.main;

import android.os.Bundle;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近位置列表（extra poiInfoList），oldName 对应的一行预先选中；点一行返回 name 和调用方的
 * itemIndex。
 */
public class MapListActivity extends JYActivity {
	@InjectView(id = R.id.lv_address)
	private ListView lv_address;
	List<String> addressList = new ArrayList<String>();
	MapListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_list);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("附近位置");
		ArrayList<String> list = getIntent().getStringArrayListExtra("poiInfoList");
		if (list != null) {
			// The entries are copied once at create, so later changes to the intent's list do not
			// reach the rows.
			addressList.addAll(list);
		}
		adapter = new MapListAdapter(this, getIntent().getStringExtra("oldName"));
		lv_address.setAdapter(adapter);
		lv_address.setOnItemClickListener(new PoiItemClickListener(this));
	}
}
