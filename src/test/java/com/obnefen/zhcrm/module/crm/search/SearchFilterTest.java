/*
 * Drives SearchActivity, the search screen that the data lists open for a result. The first test
 * seeds two customers, waits for the customer list to show both, and sends a keyword back through
 * the result, after which the list narrows. The second test builds the screen directly with extras
 * that turn on the date range, then checks a prefilled keyword and month start, a refused reversed
 * range, reset followed by commit, and cancel.
 */
package com.obnefen.zhcrm.module.crm.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.module.crm.customobject.activity.DataListActivity;
import com.obnefen.zhcrm.stub.CrmObjectEndpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The search screen of the data lists: keyword, date range, reset. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest extends SignedInScreens {

	/**
	 * All customers share object "5", type "51", an owner and an addTime. Only the name differs,
	 * so the keyword alone tells them apart.
	 */
	private void customer(String name) throws Exception {
		server.store().save(CrmObjectEndpoints.OBJECT, new JSONObject().put("objectId", "5").put("ownerId", "zhangsan")
			.put("addTime", "2026-01-05 10:00:00").put("typeId", "51").put("values", new JSONObject().put("DataName", name)));
	}

	/** The titles the list shows. */
	private static String titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Header and footer views are skipped so that only data rows count. A row without a
		// text_title is skipped too.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = row == null ? null : (TextView) row.findViewById(R.id.text_title);
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles.toString();
	}

	/** The customer list's search: a keyword narrows the list to the matching customer. */
	@Test
	public void keywordNarrowsTheList() throws Exception {
		customer("华信科技");
		customer("蓝天贸易");
		// The list receives objectId both as an extra and inside its serialized params map.
		Intent listIntent = new Intent().putExtra("objectId", "5");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("objectId", "5");
		listIntent.putExtra("params", params);
		final DataListActivity list = Robolectric.buildActivity(DataListActivity.class, listIntent).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.lv_record);
		// Loading is asynchronous, so the test polls until both seeded titles are shown before
		// searching.
		await(new Condition() {
			public boolean holds() {
				return "[华信科技, 蓝天贸易]".equals(titles(rows));
			}
		});

		// The title's action icon starts the search screen for a result.
		list.findViewById(R.id.iv_title_action).performClick();
		Intent searchIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
		// Opened from the customer list, the search screen hides its time range section.
		assertEquals(View.GONE, search.findViewById(R.id.ll_time).getVisibility());
		search.edt_keywords.setText("华信");
		search.findViewById(R.id.btn_sure).performClick();
		assertTrue(search.isFinishing());
		// Delivering the result makes the list reload with the keyword and show only the matching
		// customer.
		shadowOf(list).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		await(new Condition() {
			public boolean holds() {
				return "[华信科技]".equals(titles(rows));
			}
		});
	}

	/**
	 * With a time range (work lists): the month so far is offered, a reversed range is refused, a
	 * picked day is written as yyyy-MM-dd, reset empties everything and the search then returns no
	 * dates; cancel closes without a result.
	 */
	@Test
	public void dateRangeResetAndCancel() throws Exception {
		// The keyword given in params is copied into the search field when the screen opens.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyWord", "周报");
		Intent intent = new Intent().putExtra("requestCode", 2997).putExtra("isShowTime", true)
			.putExtra("needCurrentMonth", true).putExtra("params", params);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		assertEquals("周报", search.edt_keywords.getText().toString());
		// With needCurrentMonth set, the start field is prefilled with the first day of the
		// current month.
		assertTrue(search.tvStartTime.getText().toString().endsWith("-01"));

		search.findViewById(R.id.tv_end_time).performClick();
		((NumberPicker) search.datePicker.findViewById(R.id.np_year)).setValue(2000);
		search.datePicker.findViewById(R.id.btn_date_ok).performClick();
		assertTrue(search.tvEndTime.getText().toString().startsWith("2000-"));
		search.findViewById(R.id.btn_sure).performClick();
		assertFalse(search.isFinishing());

		// Reset empties the keyword, and, as the result below shows, the dates too.
		search.findViewById(R.id.btn_reset).performClick();
		assertEquals("", search.edt_keywords.getText().toString());
		// btn_commit finishes the screen. After the reset, the returned params hold keyWord "" and
		// no beginDate or endDate.
		search.findViewById(R.id.btn_commit).performClick();
		assertTrue(search.isFinishing());
		@SuppressWarnings("unchecked")
		HashMap<String, Object> back = (HashMap<String, Object>) shadowOf(search).getResultIntent().getSerializableExtra("params");
		assertEquals("", back.get("keyWord"));
		assertNull(back.get("beginDate"));
		assertNull(back.get("endDate"));

		// A fresh screen is built from the same intent, so the cancel case starts from the
		// prefilled state.
		SearchActivity cancelled = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		cancelled.findViewById(R.id.tv_cancel).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}
}
