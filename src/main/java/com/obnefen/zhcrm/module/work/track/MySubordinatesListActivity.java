/*
 * Copies the in_intent_data list into subordinateList before attaching SubordinateListAdapter and
 * SubordinateItemClickListener, both given this activity; a missing extra leaves the list empty.
 * MapTrackActivity reads out_intent_data back as a ContactBean under its subordinateRequestCode.
 */
package com.obnefen.zhcrm.module.work.track;

import android.os.Bundle;
import android.widget.ListView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * 下属列表：in_intent_data 给出的下属，点一位即把他作为 out_intent_data 返回。
 */
public class MySubordinatesListActivity extends JYActivity {
	@InjectView(id = R.id.lv_record)
	ListView lv_record;
	List<ContactBean> subordinateList = new ArrayList<ContactBean>();

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_subordinates);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("我的下属");
		// Unchecked cast, so the extra has to be a serializable list of ContactBean.
		List<ContactBean> list = (List<ContactBean>) getIntent().getSerializableExtra("in_intent_data");
		if (list != null) {
			subordinateList.addAll(list);
		}
		lv_record.setAdapter(new SubordinateListAdapter(this));
		lv_record.setOnItemClickListener(new SubordinateItemClickListener(this));
	}
}
