package com.obnefen.zhcrm.module.work.track.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import com.obnefen.zhcrm.module.work.track.view.model.CalendarDate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The week row the track map shows: a week that starts in the month before holds that month's
 * last days (its own length, across a year end too), so a tapped day is a real date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarWeekTest {
	private final List<CalendarDate> clicked = new ArrayList<CalendarDate>();

	private final CalendarListener listener = new CalendarListener() {
		@Override
		public void onDateClicked(CalendarDate date) {
			clicked.add(date);
		}

		@Override
		public void onCellSizeChanged(int cellSize) {
		}

		@Override
		public void onDateChanged(CalendarDate date) {
		}
	};

	/** Shows the week of the given day and taps its first (Sunday) cell. */
	private CalendarDate tapSundayOfWeek(CalendarDate day) {
		CalendarHelper helper = new CalendarHelper();
		CalendarView view = helper.createCalendarViews(RuntimeEnvironment.getApplication(), 1, listener)[0];
		helper.refreshMarksAt(1, new ArrayList<String>(), 0, day);
		view.layout(0, 0, 700, 100);
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 50, 0));
		return clicked.get(clicked.size() - 1);
	}

	@Test
	public void weekStartingInThePreviousMonthShowsItsRealDays() {
		// 2026-04-02 is a Thursday: its week runs from Sunday 2026-03-29 (March has 31 days).
		CalendarDate sunday = tapSundayOfWeek(new CalendarDate(2026, 4, 2));
		assertEquals("2026-3-29", sunday.toString());

		// 2027-01-02 is a Saturday: its week starts on Sunday 2026-12-27, in the year before.
		sunday = tapSundayOfWeek(new CalendarDate(2027, 1, 2));
		assertEquals("2026-12-27", sunday.toString());

		// Within one month nothing crosses over: the week of 2026-06-10 starts on 2026-06-07.
		sunday = tapSundayOfWeek(new CalendarDate(2026, 6, 10));
		assertEquals("2026-6-7", sunday.toString());
	}
}
