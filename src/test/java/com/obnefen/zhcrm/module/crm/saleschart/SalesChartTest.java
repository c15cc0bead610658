/*
 * Drives the sales chart screens under Robolectric against the stub server that the base class
 * provides. Each test seeds deals or calls into the server's store, opens a chart from the chart
 * menu and then polls the chart's ListView until a row shows the expected cells. The chart starts
 * SelectTimeActivity for a result, but Robolectric only records that start. The test therefore
 * builds that screen from the recorded intent, works it, and hands its result back with
 * receiveResult, standing in for both sides. The last test drives SelectTimeActivity and
 * SaleChartTestActivity.parseTable directly with hand-made input.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.stub.CrmObjectEndpoints;
import com.obnefen.zhcrm.stub.CrmtabEndpoints;
import com.obnefen.zhcrm.utils.dialog.DateDialog;
import com.obnefen.zhcrm.widget.wheel.TimeRangeDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The sales chart menu, a chart with its time range, and the call quality screen. */
@RunWith(RobolectricTestRunner.class)
public class SalesChartTest extends SignedInScreens {

	/**
	 * Formatted once, when the class loads, in the default time zone. Records stamped with it
	 * count as today's, and so as this month's.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** The chart menu's button opens its chart screen. */
	@SuppressWarnings("unchecked")
	private static Activity openChart(int button) throws Exception {
		// setup() takes the menu through create, start and resume, so its buttons exist and answer
		// clicks.
		SaleChartListActivity menu = Robolectric.buildActivity(SaleChartListActivity.class).setup().get();
		menu.findViewById(button).performClick();
		// Robolectric records the started intent without launching it. The target class is
		// therefore loaded by the component name and built with that same intent, so its extras
		// arrive.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
			.setup().get();
	}

	/** The cells of a chart table's row (title first), or null while the table has no such row. */
	static List<String> cells(ListView chart, int position) {
		// A missing adapter or a row that has not loaded yet gives null rather than an exception.
		// awaitRow can then poll safely, since String.valueOf(null) is "null" and never matches.
		if (chart.getAdapter() == null || chart.getAdapter().getCount() <= position) {
			return null;
		}
		// With a null convertView, each call inflates a fresh row, so the cells read reflect the
		// adapter's current data.
		View row = chart.getAdapter().getView(position, null, chart);
		List<String> cells = new ArrayList<String>();
		// The title comes first, then every child of ll_lay in order. For example, "[张三, 1,
		// 300.00]" is the title followed by two values. Any child of ll_lay that is not a TextView
		// throws a ClassCastException.
		cells.add(((TextView) row.findViewById(R.id.item_titlev)).getText().toString());
		android.view.ViewGroup values = (android.view.ViewGroup) row.findViewById(R.id.ll_lay);
		for (int i = 0; i < values.getChildCount(); i++) {
			cells.add(((TextView) values.getChildAt(i)).getText().toString());
		}
		return cells;
	}

	/** Waits until the table's row shows these cells. */
	static void awaitRow(final ListView chart, final int position, final String expected) throws Exception {
		// If await fails with an AssertionError, the comparison is repeated as an assertEquals.
		// The failure then shows the expected and actual cells instead of a bare timeout.
		try {
			await(new Condition() {
				public boolean holds() {
					return expected.equals(String.valueOf(cells(chart, position)));
				}
			});
		} catch (AssertionError e) {
			assertEquals(expected, String.valueOf(cells(chart, position)));
		}
	}

	/** Sets year and month, types the day into its picker's field and confirms. */
	private static void pickDate(DateDialog dialog, int year, int month, int day) {
		((NumberPicker) dialog.findViewById(R.id.np_year)).setValue(year);
		((NumberPicker) dialog.findViewById(R.id.np_month)).setValue(month);
		// The day is not set through setValue. Instead, text is typed into each EditText child of
		// the day picker, after focusing it.
		ViewGroup days = (ViewGroup) dialog.findViewById(R.id.np_day);
		for (int i = 0; i < days.getChildCount(); i++) {
			if (days.getChildAt(i) instanceof EditText) {
				days.getChildAt(i).requestFocus();
				((EditText) days.getChildAt(i)).setText(String.valueOf(day));
			}
		}
		// Confirming hands the picked date to whichever field opened the dialog.
		dialog.findViewById(R.id.btn_date_ok).performClick();
	}

	/**
	 * Saves an object "8" record owned by zhangsan, with its money under values.TotalMoney and its
	 * date in addTime.
	 */
	private void deal(String addTime, double money) throws Exception {
		server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "8").put("ownerId", "zhangsan")
			.put("addTime", addTime).put("values", new JSONObject().put("TotalMoney", money)));
	}

	/**
	 * The PK chart from the chart menu: this month's deal money, then last month picked from the
	 * presets, then a custom day range picked with the date dialog.
	 */
	@Test
	public void pkChartWithPresetAndCustomRange() throws Exception {
		// Today's deal of 300 and a March 2025 deal of 500 let each range below pick out exactly
		// one of them.
		deal(TODAY + " 09:00:00", 300);
		deal("2025-03-10 10:00:00", 500);
		SaleChartTestActivity chart = (SaleChartTestActivity) openChart(R.id.btn_sale_pk);
		ListView table = (ListView) chart.findViewById(R.id.lv_chart);
		// Row 0 is the header, holding the column names.
		awaitRow(table, 0, "[姓名, 名次, 成交金额]");
		awaitRow(table, 1, "[张三, 1, 300.00]");

		// 上月
		chart.findViewById(R.id.tv_bottom_right).performClick();
		// The range label starts SelectTimeActivity for a result, and its intent carries the
		// preset list and the current choice.
		Intent timeIntent = shadowOf(chart).getNextStartedActivityForResult().intent;
		SelectTimeActivity time = Robolectric.buildActivity(SelectTimeActivity.class, timeIntent).setup().get();
		GridView grid = (GridView) time.findViewById(R.id.gv_time);
		// Preset 2 shows as selected on opening. Clicking preset 5 finishes the screen at once,
		// with no confirm step.
		assertTrue(grid.getAdapter().getView(2, null, grid).findViewById(R.id.btn_time).isSelected());
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
		assertTrue(time.isFinishing());
		// The original intent is passed back so that the result matches the chart's request.
		shadowOf(chart).receiveResult(timeIntent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
		assertEquals("上月", ((TextView) chart.findViewById(R.id.tv_bottom_right)).getText().toString());
		// Last month has no deals, but the row for 张三 stays and shows 0.00 instead of
		// disappearing.
		awaitRow(table, 1, "[张三, 1, 0.00]");

		// 自定义：2025-03-01 至 2025-03-31
		chart.findViewById(R.id.tv_bottom_right).performClick();
		timeIntent = shadowOf(chart).getNextStartedActivityForResult().intent;
		time = Robolectric.buildActivity(SelectTimeActivity.class, timeIntent).setup().get();
		time.findViewById(R.id.tv_start).performClick();
		// The date dialog is reached through the activity's field, because it is not a registered
		// Robolectric dialog.
		pickDate(time.dateDialog, 2025, 3, 1);
		time.findViewById(R.id.tv_end).performClick();
		pickDate(time.dateDialog, 2025, 3, 31);
		time.findViewById(R.id.btn_ensure).performClick();
		Intent range = shadowOf(time).getResultIntent();
		// The range goes back as "start 至 end", with both dates in yyyy-MM-dd form.
		assertEquals("2025-03-01 至 2025-03-31", range.getStringExtra("TEXT"));
		shadowOf(chart).receiveResult(timeIntent, shadowOf(time).getResultCode(), range);
		// The range from 2025-03-01 to 2025-03-31 picks up only the 500 deal.
		awaitRow(table, 1, "[张三, 1, 500.00]");
	}

	/** 最近商机's 查看明细 lists the chances of the business type shown (全部类型), not of the time range. */
	@Test
	public void latestChancesOpenTheListOfTheShownBusinessType() throws Exception {
		SaleChartTestActivity chart = (SaleChartTestActivity) openChart(R.id.btn_sale_latest_chance);
		awaitRow((ListView) chart.findViewById(R.id.lv_chart), 0, "[商机, 预计金额, 负责人]");
		chart.findViewById(R.id.tv_open_list).performClick();
		// The list opens with the business type the chart shows, expected here as "0", whatever
		// time range is set.
		assertEquals("0", shadowOf(chart).getNextStartedActivity().getStringExtra("businessTypeId"));
	}

	/**
	 * Saves a call by zhangsan with its start in addTime, a status and a duration in seconds.
	 */
	private void call(String addTime, int status, int seconds) throws Exception {
		server.store().save(CrmtabEndpoints.CALL, new JSONObject().put("userId", "zhangsan").put("addTime", addTime)
			.put("status", status).put("duration", seconds));
	}

	/**
	 * 接听质量 from the chart menu: today's answered calls, narrowed to an hour range, then the
	 * unanswered ones, then the answered ones of a picked day.
	 */
	@Test
	public void callQualityByHoursStatusAndDay() throws Exception {
		call(TODAY + " 10:15:00", 1, 30);
		call(TODAY + " 15:00:00", 1, 200);
		call(TODAY + " 11:00:00", 0, 0);
		call("2025-03-10 10:00:00", 1, 60);
		PhoneQualityActivity quality = (PhoneQualityActivity) openChart(R.id.btn_sale_call_quality);
		ListView table = (ListView) quality.findViewById(R.id.lv_chart);
		// Under the default range, the two status-1 calls of today (30 s and 200 s) give a count
		// of 2 and a total of 230. The status-0 call and the March call are left out.
		awaitRow(table, 1, "[张三, 2, 230]");

		// 09:00 ~ 12:59
		quality.findViewById(R.id.tv_center_right).performClick();
		// The hour range button shows a TimeRangeDialog, which is the latest dialog Robolectric
		// saw.
		TimeRangeDialog hours = (TimeRangeDialog) ShadowDialog.getLatestDialog();
		NumberPicker begin = (NumberPicker) hours.findViewById(R.id.numberPicker_before);
		begin.setValue(9);
		// NumberPicker.setValue does not notify the value-change listener. The dialog's
		// onValueChange is therefore called by hand, with the old and new values, so the dialog
		// records the new hour.
		hours.onValueChange(begin, 0, 9);
		NumberPicker end = (NumberPicker) hours.findViewById(R.id.numberPicker_after);
		end.setValue(12);
		hours.onValueChange(end, 23, 12);
		hours.findViewById(R.id.positiveButton).performClick();
		// An end hour of 12 covers the whole hour, so the label ends at 12:59.
		assertEquals("09:00 ~ 12:59", ((TextView) quality.findViewById(R.id.tv_center_right)).getText().toString());
		// The 09:00–12:59 window keeps only the 10:15 call of 30 s. The 15:00 call falls outside
		// it.
		awaitRow(table, 1, "[张三, 1, 30]");

		// 未接通
		quality.findViewById(R.id.tv_bottom_left).performClick();
		// Item 1 of the status list selects the unanswered calls. Only the 11:00 call is left,
		// with duration 0, and the hour window still applies.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		awaitRow(table, 1, "[张三, 1, 0]");

		// 已接通, 2025-03-10
		quality.findViewById(R.id.tv_bottom_left).performClick();
		// Item 0 returns to answered calls. Picking 2025-03-10 then leaves only that day's 10:00
		// call of 60 s.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		quality.findViewById(R.id.tv_center_left).performClick();
		pickDate(quality.dateDialog, 2025, 3, 10);
		assertEquals("2025-03-10", ((TextView) quality.findViewById(R.id.tv_center_left)).getText().toString());
		awaitRow(table, 1, "[张三, 1, 60]");
	}

	/**
	 * The rules of the range screen and of the reply's table: a reversed custom range is refused,
	 * month charts pick months, charts without custom ranges hide them, an earlier custom range is
	 * shown again; a table row lacking a column shows it empty.
	 */
	@Test
	public void rangeRulesAndTableParsing() throws Exception {
		// The chart's own TIME_OPTIONS list is used, with the earlier custom range given as
		// curtime, as the chart passes them.
		Intent intent = new Intent().putExtra("time_list", SaleChartTestActivity.TIME_OPTIONS)
			.putExtra("curtime", "2025-03-01 至 2025-03-31").putExtra("CURRENT_TYPE", 5);
		SelectTimeActivity days = Robolectric.buildActivity(SelectTimeActivity.class, intent).setup().get();
		// The earlier range "2025-03-01 至 2025-03-31" is split back into the start and end fields.
		assertEquals("2025-03-01", ((TextView) days.findViewById(R.id.tv_start)).getText().toString());
		assertTrue(days.ensureButton.isSelected());
		days.findViewById(R.id.tv_start).performClick();
		// A start of 2025-04-01 after the end of 2025-03-31 is refused. The screen stays open and
		// sets no result.
		pickDate(days.dateDialog, 2025, 4, 1);
		days.findViewById(R.id.btn_ensure).performClick();
		assertFalse(days.isFinishing());
		assertEquals(null, shadowOf(days).getResultIntent());

		// The same intent is reused, with its extras replaced for a preset that is not custom.
		intent.putExtra("curtime", "本月").putExtra("CURRENT_TYPE", 0);
		SelectTimeActivity months = Robolectric.buildActivity(SelectTimeActivity.class, intent).setup().get();
		// Month charts use yyyy-MM, which is the first seven characters of TODAY.
		String month = TODAY.substring(0, 7);
		assertEquals(month, ((TextView) months.findViewById(R.id.tv_end)).getText().toString());
		months.findViewById(R.id.tv_end).performClick();
		// In month mode, the date dialog hides the day picker, so only year and month can be
		// picked.
		assertEquals(View.GONE, months.dateDialog.findViewById(R.id.np_day).getVisibility());
		months.dateDialog.findViewById(R.id.btn_date_ok).performClick();
		months.findViewById(R.id.btn_ensure).performClick();
		assertEquals(month + " 至 " + month, shadowOf(months).getResultIntent().getStringExtra("TEXT"));
		// A custom month range comes back with the TAG "-100".
		assertEquals("-100", shadowOf(months).getResultIntent().getStringExtra("TAG"));

		intent.putExtra("CURRENT_TYPE", 4);
		SelectTimeActivity presets = Robolectric.buildActivity(SelectTimeActivity.class, intent).setup().get();
		// With CURRENT_TYPE 4, the custom date area is hidden, so only presets can be chosen.
		assertEquals(View.GONE, presets.findViewById(R.id.ll_my_select_date).getVisibility());

		JSONObject data = new JSONObject("{\"titleName\":\"姓名\",\"columns\":[{\"key\":\"count\",\"name\":\"通话数\"},"
			+ "{\"key\":\"seconds\",\"name\":\"总时长\"}],\"rows\":[{\"title\":\"张三\",\"count\":2}]}");
		List<String> keys = new ArrayList<String>();
		// parseTable fills keys from the columns in order. It returns a header map (key to column
		// name) followed by one map per data row. A key missing from a row maps to "", so this
		// table gives two maps.
		List<Map<String, String>> rows = SaleChartTestActivity.parseTable(data, keys);
		assertEquals("[count, seconds]", keys.toString());
		assertEquals(2, rows.size());
		assertEquals("通话数", rows.get(0).get("count"));
		assertEquals("2", rows.get(1).get("count"));
		assertEquals("", rows.get(1).get("seconds"));
	}
}
