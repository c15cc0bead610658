/*
 * Checks CalendarUtils and CalendarDate against fixed dates and against the current clock. Month
 * lengths cover leap Februaries and a month 0 that means December of the year before. CalendarDate
 * rolls out-of-range months into the neighbouring year in both directions, and weekdays run from 1
 * for Sunday to 7 for Saturday. The expiry and revoke checks are tested at their edges and on
 * unreadable input.
 */
package com.obnefen.zhcrm.utils.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnefen.zhcrm.module.work.track.view.model.CalendarDate;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Month and week arithmetic of the schedule and track calendars, and the time checks. */
public class CalendarUtilsTest {

	/**
	 * Only the date part is formatted, so the time of day in the returned Date does not affect the
	 * assertions.
	 */
	private static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	@Test
	public void monthLengthsAndRollover() {
		assertEquals(31, CalendarUtils.daysInMonth(2026, 1));
		assertEquals(28, CalendarUtils.daysInMonth(2026, 2));
		assertEquals(29, CalendarUtils.daysInMonth(2024, 2));
		assertEquals(30, CalendarUtils.daysInMonth(2026, 4));
		// the views ask for month - 1 in January: December of the year before
		assertEquals(31, CalendarUtils.daysInMonth(2026, 0));
		// Day 31 of month 0 becomes December 31 of the year before. Month 13 becomes January of
		// the next year, and getMonthString pads that to "01".
		CalendarDate previous = new CalendarDate(2026, 0, 31);
		assertEquals(2025, previous.year);
		assertEquals(12, previous.month);
		CalendarDate next = new CalendarDate(2026, 13, 1);
		assertEquals("2027-1-1", next.toString());
		assertEquals("01", next.getMonthString());
		// withDay changes only the day, so the month key stays equal. The two different months
		// give different keys.
		assertEquals(next.getMonthKey(), CalendarDate.withDay(next, 20).getMonthKey());
		assertFalse(next.getMonthKey() == previous.getMonthKey());
	}

	@Test
	public void monthGridStartsOnSundayAndWeeksEndOnSaturday() {
		// 2026-12-01 is a Tuesday: two cells of November come first
		assertEquals(3, CalendarUtils.weekdayOf(2026, 12, 1));
		// The offset counts the previous month's cells that lead a Sunday-first grid: weekday 3
		// (Tuesday) gives 3 - 1 = 2.
		assertEquals(2, CalendarUtils.firstDayOffset(2026, 12));
		assertEquals(3, CalendarUtils.firstWeekday(new CalendarDate(2026, 12, 16)));
		// 2026-02-01 is a Sunday: no cell of January
		assertEquals(0, CalendarUtils.firstDayOffset(2026, 2));
		// toWeekDate moves forward to the Saturday that ends the week. It stays put on a Saturday,
		// and it crosses into the next year when the week does.
		assertEquals("2026-12-19", day(CalendarUtils.toWeekDate(2026, 12, 16)));
		assertEquals("2026-12-19", day(CalendarUtils.toWeekDate(2026, 12, 19)));
		assertEquals("2027-01-02", day(CalendarUtils.toWeekDate(2026, 12, 31)));
		assertEquals(7, CalendarUtils.weekdayOf(2027, 1, 2));
		assertEquals("2026-12-16", day(CalendarUtils.toDate(2026, 12, 16)));

		// Whatever today is, now is asserted to land on a Saturday, weekday 7.
		CalendarDate weekEnd = CalendarUtils.now();
		assertEquals(7, CalendarUtils.weekdayOf(weekEnd.year, weekEnd.month, weekEnd.day));
		assertTrue(CalendarUtils.isToday(new CalendarDate()));
		assertEquals(new CalendarDate().day, CalendarUtils.today());
	}

	@Test
	public void expiryFailsClosed() {
		// The check reads "yyyy-MM-dd HH:mm:ss" text. A time an hour ahead is not expired, while a
		// past time, empty text, null or unparseable text all count as expired.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, 1);
		String inAnHour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
		assertFalse(CalendarUtils.isExpired(inAnHour));
		assertTrue(CalendarUtils.isExpired("2020-01-01 00:00:00"));
		assertTrue(CalendarUtils.isExpired(""));
		assertTrue(CalendarUtils.isExpired(null));
		assertTrue(CalendarUtils.isExpired("soon"));
	}

	@Test
	public void revokeOnlyJustAfterAdding() {
		// The window is two minutes, inclusive. 120 seconds after adding passes and 121 seconds
		// fails. A time before the add also fails, and so does an empty add time.
		assertTrue(CalendarUtils.isWithinRevokeTime("2026-12-16 10:00:00", "2026-12-16 10:01:59"));
		assertTrue(CalendarUtils.isWithinRevokeTime("2026-12-16 10:00:00", "2026-12-16 10:02:00"));
		assertFalse(CalendarUtils.isWithinRevokeTime("2026-12-16 10:00:00", "2026-12-16 10:02:01"));
		assertFalse(CalendarUtils.isWithinRevokeTime("2026-12-16 10:00:00", "2026-12-16 09:59:00"));
		assertFalse(CalendarUtils.isWithinRevokeTime("", "2026-12-16 10:00:00"));
	}
}
