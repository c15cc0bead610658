/*
 * Builds the work rows from a fixed set, plus the report row when enabled, plus the ids from
 * ObjectConfig.getTabIds(1) that are self-defined. Each row is tagged with its index so the shared
 * click listener can find its item. loadCounts posts to WORK_COUNT_URL with WorkCountCallback, and
 * refreshCounts paints approveCount, reportCount and taskCount onto the rows. Counts are fetched
 * again when the fragment is shown with needRefresh set, or when the registered broadcast calls
 * refresh, which also rebuilds the rows.
 */
package com.obnefen.zhcrm.module.work.main;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.api.ApiUrls;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectItem;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.work.track.TrackActivity;
import com.obnefen.zhcrm.net.core.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 工作页：通讯录、足迹两个固定入口，审批、任务、外勤签到、工作报表（开启汇报后还有汇报）及自定义的工作对象。
 * 审批、汇报、任务三行显示待办数，数目来自 WORK_COUNT_URL。
 */
public class TabWorkFrag extends JYFragment {
	/** 待办数请求进行中 */
	static boolean isLoading = false;
	/** 首页回到前台时置位，本页下次显示时重取待办数 */
	public static boolean needRefresh = false;

	@InjectView(id = R.id.ll_contacts)
	LinearLayout ll_contacts;
	@InjectView(id = R.id.ll_work)
	LinearLayout ll_work;
	@InjectView(id = R.id.ll_items)
	LinearLayout ll_items;

	/**
	 * Rebuilt by buildItems; index i in this list is child i of ll_items and has tag i.
	 */
	List<CustomObjectItem> items;
	/**
	 * These three counts show on the rows whose objectId is "1", "2" and "-2" respectively.
	 */
	int approveCount;
	int reportCount;
	int taskCount;
	/**
	 * Read only in buildItems, so enabling it takes effect at the next rebuild, for example
	 * through refresh.
	 */
	private boolean workReportEnabled = false;
	/**
	 * One listener serves the two fixed entries and every item row.
	 */
	private WorkTabClickListener clickListener = new WorkTabClickListener(this);
	private WorkRefreshReceiver refreshReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = injectView(R.layout.v5_tab_fm_work);
		ll_contacts.setOnClickListener(clickListener);
		ll_work.setOnClickListener(clickListener);
		buildItems();
		// 首页离开超过5分钟再回来时发出
		refreshReceiver = new WorkRefreshReceiver(this);
		// Registered for each view and unregistered in onDestroyView, so calls stay paired when
		// the view is created again.
		getActivity().registerReceiver(refreshReceiver,
				new IntentFilter("ytx.v5.fragment.TabWorkFragment"));
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only a change to shown with needRefresh set triggers a fetch. The flag is cleared first,
		// so one request to refresh gives one fetch.
		if (!hidden && needRefresh) {
			needRefresh = false;
			loadCounts();
		}
	}

	/** 应用配置里开启了汇报 */
	public void enableWorkReport() {
		workReportEnabled = true;
	}

	/** 按新的应用配置重建条目并重取待办数 */
	public void refresh() {
		buildItems();
		loadCounts();
	}

	private void buildItems() {
		items = new ArrayList<CustomObjectItem>();
		items.add(new CustomObjectItem("审批", "1", R.drawable.icon_function_1));
		items.add(new CustomObjectItem("任务", "-2", R.drawable.icon_function_8));
		items.add(new CustomObjectItem("外勤签到", R.drawable.icon_function_4, TrackActivity.class));
		items.add(new CustomObjectItem("工作报表", R.drawable.icon_function_6, WorkStatementsActivity.class));
		if (workReportEnabled) {
			items.add(new CustomObjectItem("汇报", "2", R.drawable.icon_function_2));
		}
		// Only ids that ObjectConfig reports as self-defined are added, each with its configured
		// title and the same icon. A null array leaves just the fixed rows.
		String[] tabIds = ObjectConfig.getTabIds(1);
		if (tabIds != null) {
			for (String id : tabIds) {
				if (ObjectConfig.isSelfDefine(id)) {
					items.add(new CustomObjectItem(ObjectConfig.getTitle(id), id,
							R.drawable.icon_function_5));
				}
			}
		}
		// Old rows are removed, so child indices restart at 0 and line up with the new items list.
		ll_items.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < items.size(); i++) {
			CustomObjectItem item = items.get(i);
			View row = inflater.inflate(R.layout.item_work_tab, ll_items, false);
			TextView title = (TextView) row.findViewById(R.id.tv_title);
			title.setText(item.title);
			title.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
			row.setTag(i);
			row.setOnClickListener(clickListener);
			ll_items.addView(row);
		}
		// Applies the counts already held to the fresh rows.
		refreshCounts();
	}

	private void loadCounts() {
		// The flag is static and shared by all instances; while it is true, any further call
		// returns without posting.
		if (isLoading) {
			return;
		}
		isLoading = true;
		// The parameter list is empty, and the answer goes to WorkCountCallback with this
		// fragment.
		NetUtils.postAsyncSilent(ApiUrls.WORK_COUNT_URL, new ArrayList<NameValuePair>(),
				new WorkCountCallback(this));
	}

	/** 审批、汇报、任务三行的待办数，0 时不显示 */
	void refreshCounts() {
		for (int i = 0; i < items.size(); i++) {
			String objectId = items.get(i).objectId;
			// A row with "-2" shows taskCount. Any other id, including the self-defined ones and
			// the rows without an object id, gets 0, so its badge is hidden.
			int count = "1".equals(objectId) ? approveCount : "2".equals(objectId) ? reportCount
					: "-2".equals(objectId) ? taskCount : 0;
			// Relies on child i being item i, which buildItems ensures by clearing first and
			// adding rows in list order.
			TextView tv = (TextView) ll_items.getChildAt(i).findViewById(R.id.tv_count);
			tv.setText(String.valueOf(count));
			tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
