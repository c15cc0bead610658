/*
 * Follows the sales target chart's 明细 link into MonDetailListActivity, a ViewPager whose tabs are
 * MonTabFragment lists. The test seeds this month's target, a chance, a deal and the deal's back
 * money. firstRow then polls a tab until its list shows a data row, and the test checks the target
 * ratio, the chance and the deal. Last, it checks the intent that opens the deal from its contract
 * number.
 */
package com.obnefen.zhcrm.module.crm.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.module.crm.customobject.activity.DealDetailActivity;
import com.obnefen.zhcrm.module.crm.customobject.activity.MonDetailListActivity;
import com.obnefen.zhcrm.module.crm.saleschart.SaleChartListActivity;
import com.obnefen.zhcrm.module.crm.saleschart.SaleChartTestActivity;
import com.obnefen.zhcrm.stub.CrmObjectEndpoints;
import com.obnefen.zhcrm.stub.CrmtabEndpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The month detail tabs the sales target chart opens: targets, predicted deals, deal amounts. */
@RunWith(RobolectricTestRunner.class)
public class MonthDetailTest extends SignedInScreens {

	/**
	 * Formatted once, when the class loads, so it gives the dates the chance and deal are saved
	 * with and the month the detail link carries.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** The first row of the tab's list, once it shows one. */
	private static View firstRow(final MonDetailListActivity host, final int type) throws Exception {
		final View[] row = new View[1];
		await(new Condition() {
			public boolean holds() {
				// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives
				// its fragments, so type is the tab's pager position.
				Fragment fragment = host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_vp + ":" + type);
				if (fragment != null && ((MonTabFragment) fragment).listView != null) {
					MonTabFragment tab = (MonTabFragment) fragment;
					int position = tab.listView.getHeaderViewsCount();
					if (tab.listView.getAdapter() != null
						&& tab.listView.getAdapter().getCount() > position + tab.listView.getFooterViewsCount()) {
						row[0] = tab.listView.getAdapter().getView(position, null, tab.listView);
						return true;
					}
				}
				return false;
			}
		});
		return row[0];
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * 销售目标与完成情况 → 明细: this month's target with its back money, the predicted chance and the
	 * deal, whose contract number opens the deal.
	 */
	@Test
	public void targetChartOpensMonthTabs() throws Exception {
		// Calendar.MONTH counts from zero, so 1 is added to get the calendar month the target is
		// stored under.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		server.store().save(CrmtabEndpoints.TARGET, new JSONObject().put("userId", "zhangsan")
			.put("year", Calendar.getInstance().get(Calendar.YEAR)).put("month", month).put("targetMoney", 1000));
		server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "6").put("ownerId", "zhangsan")
			.put("addTime", TODAY + " 09:00:00").put("values", new JSONObject().put("DataName", "大单").put("TotalMoney", 800)));
		// save returns the stored record, whose generated id links the back money to the deal and
		// is later expected as dataId.
		JSONObject deal = server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "8")
			.put("ownerId", "zhangsan").put("addTime", TODAY + " 10:00:00")
			.put("values", new JSONObject().put("DataName", "合同A").put("TotalMoney", 400)));
		server.store().save(CrmObjectEndpoints.BACK_MONEY, new JSONObject().put("dealId", deal.getString("id")).put("backMoney", 100));

		SaleChartListActivity menu = Robolectric.buildActivity(SaleChartListActivity.class).setup().get();
		menu.findViewById(R.id.btn_sale_target).performClick();
		Intent chartIntent = shadowOf(menu).getNextStartedActivity();
		SaleChartTestActivity chart = Robolectric.buildActivity(SaleChartTestActivity.class, chartIntent).setup().get();
		chart.findViewById(R.id.tv_open_list).performClick();
		Intent detailIntent = shadowOf(chart).getNextStartedActivity();
		assertEquals(MonDetailListActivity.class.getName(), detailIntent.getComponent().getClassName());
		// BEGINMONTH is the two-digit month from TODAY. For example, "2025-03-10" gives "03".
		assertEquals(TODAY.substring(5, 7), detailIntent.getStringExtra("BEGINMONTH"));
		final MonDetailListActivity host = Robolectric.buildActivity(MonDetailListActivity.class, detailIntent).setup().get();

		View target = firstRow(host, 0);
		assertEquals("张三", text(target, R.id.tv_xsmb_owern_name));
		// The ratio is 10%, which is back money 100 against the target of 1000. The deal's 400
		// would have given 40%.
		assertEquals("10%", text(target, R.id.tv_xsmb_ratio));
		View chance = firstRow(host, 1);
		assertEquals("大单", text(chance, R.id.tv_yjcj_statu));
		assertEquals(TODAY, text(chance, R.id.tv_yjcj_time));

		((ViewPager) host.findViewById(R.id.id_vp)).setCurrentItem(2);
		View dealRow = firstRow(host, 2);
		assertEquals("合同A", text(dealRow, R.id.tv_cjje_ht_no));
		dealRow.findViewById(R.id.tv_cjje_ht_no).performClick();
		// Clicking the contract number starts DealDetailActivity for a result, with the deal's id
		// and its object "8".
		Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(DealDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(deal.getString("id"), open.getStringExtra("dataId"));
		assertEquals("8", open.getStringExtra("objectId"));
	}
}
