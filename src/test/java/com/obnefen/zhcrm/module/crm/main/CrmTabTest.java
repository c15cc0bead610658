/*
 * Checks the CRM tab of HomeActivity_v5 with stub data. One target of 1000 in month 2 of the
 * current year and one objectId 8 record with TotalMoney 400 in that year make the year block show
 * 1000.00, 400.00 and 40%. The tab is opened with btn_custom_page, and clicks are tried only after
 * tv_top gets text. Each click's intent is taken in order from getNextStartedActivity, and the
 * target screen is built from the help icon's intent.
 */
package com.obnefen.zhcrm.module.crm.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.module.crm.saleschart.SaleChartListActivity;
import com.obnefen.zhcrm.module.crm.salestarget.TargetDetailActivity;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.stub.CrmObjectEndpoints;
import com.obnefen.zhcrm.stub.CrmtabEndpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** The CRM tab of home: its menu and links, and the sales targets it opens. */
@RunWith(RobolectricTestRunner.class)
public class CrmTabTest extends SignedInScreens {

	/** The row of the tab's menu that shows this title. */
	private static View row(View tab, String title) {
		LinearLayout lists = (LinearLayout) tab.findViewById(R.id.ll_lists);
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any text that contains the title, ignoring case, and only
		// inside ll_lists. The first match in traversal order is returned. When nothing matches,
		// the helper throws an AssertionError naming the title instead of failing later on a null
		// view.
		lists.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		if (found.isEmpty()) {
			throw new AssertionError("no row " + title);
		}
		return found.get(0);
	}

	/**
	 * Home's CRM tab: the menu after home loaded the object config, 客户 opens the customer list,
	 * 客户公海 its public pool, 销售图表 the chart menu; the help icon opens the sales targets of the
	 * year, whose range and year can be changed.
	 */
	@Test
	public void tabMenuAndSalesTargets() throws Exception {
		// The current year is used so the seeded target and record fall in the year the target
		// screen opens on.
		final String year = "" + Calendar.getInstance().get(Calendar.YEAR);
		server.store().save(CrmtabEndpoints.TARGET, new JSONObject().put("userId", "zhangsan").put("year", year)
			.put("month", 2).put("targetMoney", 1000));
		server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "8").put("ownerId", "zhangsan")
			.put("addTime", year + "-02-10 10:00:00").put("values", new JSONObject().put("TotalMoney", 400)));

		final HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		home.findViewById(R.id.btn_custom_page).performClick();
		final View tab = home.findViewById(R.id.fm_custom);
		await(new Condition() {
			public boolean holds() {
				// tv_top stays empty until home has loaded its config, so clicking earlier would
				// find no menu.
				return ((TextView) tab.findViewById(R.id.tv_top)).getText().length() > 0;
			}
		});

		tab.findViewById(R.id.tv_top).performClick();
		Intent customers = shadowOf(home).getNextStartedActivity();
		assertEquals(DataListActivity.class.getName(), customers.getComponent().getClassName());
		// tv_top opens the customer list for objectId 5. The public pool opens the same object
		// with isPublic 1.
		assertEquals("5", customers.getStringExtra("objectId"));
		row(tab, "客户公海").performClick();
		Intent pool = shadowOf(home).getNextStartedActivity();
		assertEquals("5", pool.getStringExtra("objectId"));
		assertEquals("1", pool.getStringExtra("isPublic"));
		row(tab, "销售图表").performClick();
		assertEquals(SaleChartListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		tab.findViewById(R.id.iv_help).performClick();
		Intent targetIntent = shadowOf(home).getNextStartedActivity();
		final TargetDetailActivity targets = Robolectric.buildActivity(TargetDetailActivity.class, targetIntent).setup().get();
		final LinearLayout blocks = (LinearLayout) targets.findViewById(R.id.ll_targets);
		await(new Condition() {
			public boolean holds() {
				// The screen shows five blocks, and block 0 is the whole year.
				return blocks.getChildCount() == 5;
			}
		});
		assertEquals("我的目标", ((TextView) targets.findViewById(R.id.tv_setRange)).getText().toString());
		View yearBlock = blocks.getChildAt(0);
		assertEquals(year + "年", text(yearBlock, R.id.tv_date1));
		assertEquals("目标：1000.00元", rowText(yearBlock.findViewById(R.id.sublinear_1), 0));
		assertEquals("已完成：400.00元", rowText(yearBlock.findViewById(R.id.sublinear_2), 0));
		// The 400 already done against a 1000 target gives 400 / 1000 = 40%.
		assertEquals("完成率：40%", rowText(yearBlock.findViewById(R.id.sublinear_4), 0));
		// 收起/展开
		yearBlock.findViewById(R.id.ll_year_head).performClick();
		assertEquals(View.GONE, yearBlock.findViewById(R.id.sublinear_2).getVisibility());
		yearBlock.findViewById(R.id.ll_year_head).performClick();
		assertEquals(View.VISIBLE, yearBlock.findViewById(R.id.sublinear_2).getVisibility());

		// 下一年：没有目标
		targets.findViewById(R.id.tv_setDate).performClick();
		// Item 1 of the date dialog is the next year. The wait also checks block 0's title,
		// because the five old blocks would pass a count check alone.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		await(new Condition() {
			public boolean holds() {
				return blocks.getChildCount() == 5 && text(blocks.getChildAt(0), R.id.tv_date1).equals((Integer.parseInt(year) + 1) + "年");
			}
		});
		// No target was saved for the next year, so it shows 0.00.
		assertEquals("目标：0.00元", rowText(blocks.getChildAt(0).findViewById(R.id.sublinear_1), 0));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String rowText(View row, int child) {
		// Assumes the row is a LinearLayout whose child at that index is a TextView, and returns
		// that child's text.
		return ((TextView) ((LinearLayout) row).getChildAt(child)).getText().toString();
	}
}
