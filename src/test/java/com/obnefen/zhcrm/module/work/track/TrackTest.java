/*
 * Drives field sign-in and the track map through the app's screens. setUp saves lisi as zhangsan's
 * subordinate, turns tracking off in PrefStore and fixes the location property. The tests read the
 * uploaded points from the store's "track" list. The first test goes from the track screen to
 * sign-in, a start point, a stop point, the day's map and a subordinate's track. The second seeds
 * two points on this week's Sunday and taps that day in the calendar.
 */
package com.obnefen.zhcrm.module.work.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.module.main.HomeActivity_v5;
import com.obnefen.zhcrm.module.work.main.MapDetailActivity;
import com.obnefen.zhcrm.module.work.track.view.CalendarView;
import com.obnefen.zhcrm.module.work.track.view.CustomViewPagerAdapter;
import com.obnefen.zhcrm.start.SignedInScreens;
import com.obnefen.zhcrm.utils.preference.PrefStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Field sign-in and the track map through the app's screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest extends SignedInScreens {


	@Before
	public void setUp() throws Exception {
		server.store().save("user", new JSONObject().put("userId", "lisi").put("userName", "李四")
				.put("mySuperior", "zhangsan"));
		// Tracking starts off, so the sign-in is what turns it on; otherwise the wait on
		// getTrackStatus would pass at once.
		PrefStore.saveTrackStatus(false);
		// Latitude, longitude and place name; the start point must carry the first and last of
		// these.
		System.setProperty("zhcrm.location", "22.549355,114.06615,福田中心");
	}

	@After
	public void tearDown() {
		System.clearProperty("zhcrm.location");
	}

	/**
	 * The tests read index 0 as the start point and index 1 as the end point.
	 */
	private List<JSONObject> points() {
		return server.store().list("track");
	}

	/**
	 * From the work tab's "外勤签到": signing in (after the sign-in map) uploads the position as a
	 * start point and turns tracking on; stopping uploads an end point and turns it off again; the
	 * track map then shows the day's points and distance, and a subordinate's track on choosing them.
	 */
	@Test
	public void signStopAndViewTrackFromWorkTab() throws Exception {
		HomeActivity_v5 home = Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		home.findViewById(R.id.btn_work_page).performClick();
		ViewGroup items = (ViewGroup) home.findViewById(R.id.ll_items);
		View row = items.getChildAt(2);
		assertEquals("外勤签到", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		row.performClick();
		final TrackActivity track = Robolectric.buildActivity(TrackActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();

		// The sign button starts MapDetailActivity; handing back RESULT_OK with no data lets the
		// track screen upload the start point.
		track.findViewById(R.id.bt_sign).performClick();
		Intent sign = shadowOf(track).getNextStartedActivity();
		assertEquals(MapDetailActivity.class.getName(), sign.getComponent().getClassName());
		shadowOf(track).receiveResult(sign, Activity.RESULT_OK, null);
		await(new Condition() {
			public boolean holds() {
				return PrefStore.getTrackStatus();
			}
		});
		// Type 1 is a start point; x_index holds the latitude taken from the property.
		JSONObject start = points().get(0);
		assertEquals(1, start.getInt("type"));
		assertEquals(22.549355, start.getDouble("x_index"), 1e-6);
		assertEquals("福田中心", start.getString("address"));
		// While tracking, only stop is clickable; after stopping the two buttons swap back.
		assertTrue(track.btn_stop.isClickable());
		assertTrue(!track.btn_start.isClickable());

		track.btn_stop.performClick();
		await(new Condition() {
			public boolean holds() {
				return track.btn_start.isClickable();
			}
		});
		// Type 2 is the end point, and tracking is off again.
		assertEquals(2, points().get(1).getInt("type"));
		assertTrue(!PrefStore.getTrackStatus());
		assertTrue(!track.btn_stop.isClickable());

		track.findViewById(R.id.tv_more).performClick();
		final MapTrackActivity map = Robolectric.buildActivity(MapTrackActivity.class, shadowOf(track).getNextStartedActivity())
				.setup().get();
		await(new Condition() {
			public boolean holds() {
				return map.trackRecords.size() == 2;
			}
		});
		// Both points lie at the same position, so the day's distance is 0.0 km.
		assertEquals("里程：0.0公里", ((TextView) map.findViewById(R.id.tv_distance)).getText().toString());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The first entry of the map's date list is today, in yyyy-MM-dd.
		assertEquals(today, map.dateList.get(0));

		map.findViewById(R.id.tv_title_right).performClick();
		Intent pick = shadowOf(map).getNextStartedActivity();
		MySubordinatesListActivity subordinates = Robolectric.buildActivity(MySubordinatesListActivity.class, pick)
				.setup().get();
		ListView list = (ListView) subordinates.findViewById(R.id.lv_record);
		// The first data row of the subordinates list is lisi, the only subordinate saved in
		// setUp.
		int position = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(map).receiveResult(pick, shadowOf(subordinates).getResultCode(), shadowOf(subordinates).getResultIntent());
		assertEquals("lisi", map.goalUserId);
		// lisi has no points, so the map's records empty out and the title names him.
		await(new Condition() {
			public boolean holds() {
				return map.trackRecords.isEmpty();
			}
		});
		assertEquals("李四的轨迹", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
	}

	/**
	 * On the track map, tapping a day of the week shown (its first, Sunday, which may lie in the
	 * month before) loads that day's points, named in the month label.
	 */
	@Test
	public void tappedDayShowsItsTrack() throws Exception {
		Calendar sunday = Calendar.getInstance();
		// DAY_OF_WEEK is 1 for Sunday, so adding 1 minus it steps back to this week's Sunday; on a
		// Wednesday (4) it adds -3 days, which may land in the previous month.
		sunday.add(Calendar.DAY_OF_MONTH, 1 - sunday.get(Calendar.DAY_OF_WEEK));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(sunday.getTime());
		// Two points one hour apart that differ by 0.009 degrees of latitude, about 1.0 km, which
		// is what the distance assertion expects.
		server.store().save("track", new JSONObject().put("userId", "zhangsan").put("x_index", 22.540)
				.put("y_index", 114.05).put("addTime", day + " 09:00:00").put("address", "福田").put("type", 1));
		server.store().save("track", new JSONObject().put("userId", "zhangsan").put("x_index", 22.549)
				.put("y_index", 114.05).put("addTime", day + " 10:00:00").put("address", "市民中心").put("type", 2));
		final MapTrackActivity map = Robolectric.buildActivity(MapTrackActivity.class).setup().get();
		// Waits for any first load before reading the calendar pager.
		await(new Condition() {
			public boolean holds() {
				return map.currentMonthKey != null || !map.dateList.isEmpty() || map.trackRecords.size() > 0;
			}
		});
		ViewPager pager = (ViewPager) map.findViewById(R.id.vp_calendar);
		@SuppressWarnings("unchecked")
		CalendarView week = ((CustomViewPagerAdapter<CalendarView>) pager.getAdapter()).getViews()[map.dateMarker.getCurrentIndex()];
		// the middle of the first cell (cells are a seventh of the width, square)
		float x = week.getWidth() / 14f;
		// y equals x because the cells are square; for example, a width of 700 gives x = y = 50,
		// the centre of the 100-pixel first cell.
		float y = x;
		week.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		week.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		await(new Condition() {
			public boolean holds() {
				return map.trackRecords.size() == 2;
			}
		});
		// Records come in time order, so the 09:00 point with address "福田" is first.
		assertEquals("福田", map.trackRecords.get(0).getAddress());
		// Calendar.MONTH counts from zero, hence the +1 in the expected month label.
		assertEquals(sunday.get(Calendar.YEAR) + "年" + (sunday.get(Calendar.MONTH) + 1) + "月",
				((TextView) map.findViewById(R.id.tv_date)).getText().toString());
		assertTrue(((TextView) map.findViewById(R.id.tv_distance)).getText().toString().startsWith("里程：1.0"));
	}
}
