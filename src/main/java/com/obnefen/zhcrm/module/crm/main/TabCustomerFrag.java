/*
 * Builds the customer-management tab from a list of entries. loadItems creates eight fixed entries
 * and merges the tab configuration into them. It fills in object ids for built-in entries whose
 * titles match, and appends self-defined objects. buildLists then lays the entries out. Entry 0 is
 * the top button, entries 1–4 form a horizontal row, and the rest become vertical rows with
 * separators. Every view is tagged with its index in items, which TabItemClickListener uses to
 * pick the entry.
 */
package com.obnefen.zhcrm.module.crm.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.annotation.InjectView;
import com.obnefen.zhcrm.app.JYFragment;
import com.obnefen.zhcrm.module.crm.customobject.config.ObjectConfig;
import com.obnefen.zhcrm.module.crm.customobject.config.CustomObjectItem;
import com.obnefen.zhcrm.module.crm.saleschart.SaleChartListActivity;
import com.obnefen.zhcrm.module.crm.salestarget.TargetDetailActivity;
import com.obnefen.zhcrm.widget.scrollview.JYScrollView;

import java.util.ArrayList;
import java.util.List;

public class TabCustomerFrag extends JYFragment {

	/**
	 * Package-visible because ScrollAlphaListener changes its background.
	 */
	@InjectView(id = R.id.rl_tab_head)
	RelativeLayout rl_tab_head;
	@InjectView(id = R.id.rl_top)
	RelativeLayout rl_top;
	@InjectView(id = R.id.tv_top)
	private TextView tv_top;
	@InjectView(id = R.id.ll_lists)
	private LinearLayout ll_lists;
	@InjectView(id = R.id.sv_scroll)
	private JYScrollView sv_scroll;
	@InjectView(id = R.id.iv_help, click = "targetClick")
	private ImageView iv_help;
	/**
	 * These titles follow the order of items 0–4. A configured tab whose title matches position k
	 * updates the objectId of items[k].
	 */
	private static String[] tabTitles = { "客户", "销售线索", "销售机会", "联系人", "成交记录" };
	List<CustomObjectItem> items;

	/**
	 * Indices 0–8 map to their own icons. Any other value, including 9 and negative numbers, keeps
	 * the default img_list_09.
	 */
	public static int getTabIconRes(int index) {
		int res = R.drawable.img_list_09;
		switch (index) {
		case 0:
			res = R.drawable.img_list_10;
			break;
		case 1:
			res = R.drawable.icon_tab_work_common;
			break;
		case 2:
			res = R.drawable.icon_zdy_kfgl;
			break;
		case 3:
			res = R.drawable.img_list_03;
			break;
		case 4:
			res = R.drawable.img_list_04;
			break;
		case 5:
			res = R.drawable.img_list_05;
			break;
		case 6:
			res = R.drawable.img_list_06;
			break;
		case 7:
			res = R.drawable.img_list_07;
			break;
		case 8:
			res = R.drawable.img_list_08;
			break;
		}
		return res;
	}

	private View createContentView() {
		View contentView = injectView(R.layout.v5_tab_fm_custom_new_layout);
		// These setup calls run after injectView, which inflates the layout that the annotated
		// views come from. Both calls use those views.
		setupContent();
		setupScrollListener();
		return contentView;
	}

	private void loadItems() {
		items = new ArrayList<CustomObjectItem>();
		items.add(new CustomObjectItem("客户", "5",
				R.drawable.btn_custom_top_btn_selector));
		items.add(new CustomObjectItem("销售线索", "4", R.drawable.icon_xsxs_kfgl));
		items.add(new CustomObjectItem("销售机会", "6", R.drawable.icon_xsjh_kfgl));
		items.add(new CustomObjectItem("联系人", "7", R.drawable.icon_lxr_kehugl));
		items.add(new CustomObjectItem("成交记录", "8", R.drawable.icon_deal_success));
		items.add(new CustomObjectItem("客户公海", R.drawable.icon_kehugh_kfgl));
		items.add(new CustomObjectItem("线索公海", R.drawable.icon_xsgh_kfgl));
		items.add(new CustomObjectItem("销售图表", R.drawable.icon_xstb_kfgl,
				SaleChartListActivity.class));

		// A null result means no configured tabs. In that case the eight fixed entries keep their
		// built-in ids, and entries 5–7 have none.
		String[] tabIds = ObjectConfig.getTabIds(0);
		if (tabIds != null) {

			int tabCount = tabIds.length;
			int selfCount = 0;
			for (int i = 0; i < tabCount; i++) {
				boolean isSelfdefine = ObjectConfig.isSelfDefine(tabIds[i]);
				String title = ObjectConfig.getTitle(tabIds[i]);
				if (isSelfdefine) {
					selfCount++;
					items.add(new CustomObjectItem(title, tabIds[i],
							getTabIconRes((9 + 1 - selfCount) % 10)));
					continue;
				}
				for (int k = 0; k < tabTitles.length; k++) {
					if (tabTitles[k].equals(title)) {
						// Only the first matching title is updated. A non-self-defined tab with no
						// matching title is dropped.
						items.get(k).objectId = tabIds[i];
						break;
					}
				}
			}
		}
	}

	/**
	 * Assumes items holds at least five entries, which loadItems always provides.
	 */
	private void buildLists() {
		// Clearing first makes a rebuild replace the rows instead of adding a second copy.
		if (ll_lists.getChildCount() > 0) {
			ll_lists.removeAllViews();
		}
		CustomObjectItem item = items.get(0);
		tv_top.setText(item.title);
		Drawable drawable = getResources().getDrawable(item.iconRes);
		tv_top.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
				null);
		tv_top.setTag(0);
		tv_top.setOnClickListener(clickListener);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int iconSize = (int) (41 * metrics.density);
		LinearLayout linearLayout = new LinearLayout(getActivity());
		android.widget.LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(parmas);
		// Each of the four horizontal entries takes a quarter of the screen width, so together
		// they fill one row.
		int width = metrics.widthPixels / 4;
		for (int index = 1; index < 5; index++) {
			TextView tv = (TextView) View.inflate(getActivity(),
					R.layout.item_crm_horizontal, null);
			tv.setWidth(width);
			final CustomObjectItem cItem = items.get(index);
			tv.setText(cItem.title);
			drawable = getResources().getDrawable(cItem.iconRes);
			drawable.setBounds(0, 0, iconSize, iconSize);
			tv.setCompoundDrawables(null, drawable, null,
					null);
			tv.setTag(index);
			tv.setOnClickListener(clickListener);
			linearLayout.addView(tv);
		}
		ll_lists.addView(linearLayout);
		View lShapeView = new View(getActivity());
		int lShapeViewHeight = (int) getResources().getDimension(
				R.dimen.padding_6);
		LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, lShapeViewHeight);
		lShapeView.setLayoutParams(aParams);
		lShapeView.setBackgroundColor(getResources().getColor(
				R.color.backgroundcolor));
		ll_lists.addView(lShapeView);
		final int count = items.size();
		LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		int marginLeft = (int) (60 * metrics.density);
		divideParams.leftMargin = marginLeft;

		Drawable drawable2 = getResources().getDrawable(R.drawable.right_arrow);
		drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(),
				drawable2.getIntrinsicHeight());
		iconSize = (int) (34 * metrics.density);
		for (int i = 5; i < count; i++) {
			TextView tv = (TextView) View.inflate(getActivity(),
					R.layout.item_crm_vertical, null);
			final CustomObjectItem cItem = items.get(i);
			tv.setText(cItem.title);
			drawable = getResources().getDrawable(cItem.iconRes);
			drawable.setBounds(0, 0, iconSize, iconSize);
			tv.setCompoundDrawables(drawable, null,
					drawable2, null);
			tv.setTag(i);
			tv.setOnClickListener(clickListener);
			ll_lists.addView(tv);
			// A thick spacer follows index 7, but only if more items come after it, so
			// self-defined objects form their own group. Other rows get a thin 1px divider
			// indented 60dp, and the last row gets none. For example, with count 10: a spacer
			// after 7, a divider after 8, nothing after 9.
			if (i == 7
					&& 8 != count) {
				lShapeView = new View(getActivity());
				lShapeView.setLayoutParams(aParams);
				lShapeView.setBackgroundColor(getResources().getColor(
						R.color.backgroundcolor));
				ll_lists.addView(lShapeView);
			} else {
				if (i != count - 1) {
					lShapeView = new View(getActivity());
					lShapeView.setLayoutParams(divideParams);
					lShapeView.setBackgroundColor(getResources().getColor(
							R.color.color_8));
					ll_lists.addView(lShapeView);
				}
			}
		}
		// More than nine items means at least two appended objects. That group is closed with a
		// trailing thick spacer.
		if (count > 9) {
			lShapeView = new View(getActivity());
			aParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, lShapeViewHeight);
			lShapeView.setLayoutParams(aParams);
			lShapeView.setBackgroundColor(getResources().getColor(
					R.color.backgroundcolor));
			ll_lists.addView(lShapeView);
		}
	}

	public void setupContent() {
		loadItems();
		buildLists();
	}

	/**
	 * One listener is shared by every entry view. It reads the view's tag as an index into items.
	 */
	private View.OnClickListener clickListener = new TabItemClickListener(this);

	public void setupScrollListener() {
		sv_scroll.setOnSrollListener(new ScrollAlphaListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createContentView();
	}

	/**
	 * Wired to iv_help through the click attribute of its InjectView annotation.
	 */
	public void targetClick(View v) {
		Intent intent = new Intent(getActivity(), TargetDetailActivity.class);
		startActivity(intent);
	}
}
