/*
 * Sets the title from the optional workBean extra and attaches a WorkActionAdapter and an item
 * click listener, both given this activity. Subclasses such as TaskUserActivity use titleFragment,
 * contacts and adapter once super.onCreate returns. This class adds no contacts itself.
 */
package com.obnefen.zhcrm.module.work.main;

import android.os.Bundle;
import android.widget.GridView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.bean.NameHolder;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * 可见范围的宫格：所有人、部门和人员。点人员看其资料，点部门打开以部门名为标题的下一层（extra
 * workBean）。
 */
public class WorkActionActivity extends JYActivity {
	@InjectView(id = R.id.gv_users)
	GridView gv_users;
	/**
	 * Filled by subclasses such as TaskUserActivity; the adapter is given this activity.
	 */
	List<ContactBean> contacts = new ArrayList<ContactBean>();
	WorkActionAdapter adapter;
	TitleFragment_Login titleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_action);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		NameHolder workBean = (NameHolder) getIntent().getSerializableExtra("workBean");
		// Without the extra, the title stays as the fragment already shows it.
		if (workBean != null) {
			titleFragment.setTitle(workBean.getName());
		}
		adapter = new WorkActionAdapter(this);
		gv_users.setAdapter(adapter);
		gv_users.setOnItemClickListener(new WorkActionItemClickListener(this));
		// 宫格空白处的点击不穿透到下层
		findViewById(R.id.ll_root).setOnClickListener(new WorkActionNoOpClickListener(this));
	}
}
