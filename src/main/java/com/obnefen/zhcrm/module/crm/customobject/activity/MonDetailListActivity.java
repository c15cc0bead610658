/*
 * Shows three tabs of amount details for a user and period, each tab a MonTabFragment in a
 * ViewPager driven by a ViewPagerIndicator. onCreate reads the user, the type and the date bounds
 * from upper-case intent extras. It then finds the pager and indicator, builds the fragments and
 * the pager adapter, and links titles, adapter and indicator starting at tab 0. initViews must run
 * before the indicator or pager is used, and initFragments before setAdapter, because pagerAdapter
 * stays null until then.
 */
package com.obnefen.zhcrm.module.crm.customobject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.app.JYActivity;
import com.obnefen.zhcrm.module.crm.tabfragment.MonTabFragment;
import com.obnefen.zhcrm.module.features.title.TitleFragment_Login;
import com.obnefen.zhcrm.widget.tabview.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonDetailListActivity extends JYActivity {
	private TitleFragment_Login titleFragment;
	private Intent intent;
	private String goalUserId;
	private String userType;
	private String dateType;
	private String beginYear;
	private String endYear;
	private String beginMonth;
	private String endMonth;

	private ViewPagerIndicator indicator;
	private ViewPager viewPager;
	private String tag = "MonDetailListActivity";
	/**
	 * Filled by initFragments with one fragment per tab.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Three titles for three fragments; the order must match indexes 0 to 2 built in
	 * initFragments.
	 */
	private List<String> tabTitles = Arrays.asList("销售目标", "预计成交", "成交金额");

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.id_vp);
		indicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
	}

	private void initFragments() {
		// Index i is passed to each fragment, so fragments 0 to 2 match the order of tabTitles.
		for (int i = 0; i < 3; i++) {
			fragments.add(MonTabFragment.newInstance(i, goalUserId, userType, dateType, beginYear, beginMonth, endYear, endMonth));
		}
		pagerAdapter = new MonDetailPagerAdapter(this, getSupportFragmentManager());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mon_detail_list);

		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("金额明细");

		intent = getIntent();
		goalUserId = intent.getStringExtra("GOALUSERID");
		userType = intent.getStringExtra("USERTYPE");
		dateType = intent.getStringExtra("DATETYPE");
		beginYear = intent.getStringExtra("BEGINYEAR");
		endYear = intent.getStringExtra("ENDYEAR");
		beginMonth = intent.getStringExtra("BEGINMONTH");
		endMonth = intent.getStringExtra("ENDMONTH");

		// The extras are joined without separators, and any missing extra shows as "null".
		Logger.e(tag, dateType + beginYear + beginMonth + "到" + endYear + endMonth);
		initViews();
		initFragments();
		indicator.setTabItemTitles(tabTitles);// 初始化数据
		viewPager.setAdapter(pagerAdapter);
		// The pager opens on the first tab.
		indicator.setViewPager(viewPager, 0);
	}
}
