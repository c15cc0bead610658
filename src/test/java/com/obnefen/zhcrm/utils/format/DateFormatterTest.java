/*
 * Checks DateFormatter's list times. Today's entries show only the clock and yesterday's get a
 * prefix. Other days of the same year drop the year, and earlier years keep only the date. Strings
 * of epoch milliseconds are read as times. Text that is not a date comes back unchanged.
 */
package com.obnefen.zhcrm.utils.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The time texts of the conversation, notice, reply, work and receivable lists. */
public class DateFormatterTest {

	/**
	 * The time is pinned to 12:05 before the subtraction, so the expected clock text is fixed.
	 * Moving whole days or years keeps that clock time.
	 */
	private static String ago(int field, int amount, String pattern) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 5);
		c.add(field, -amount);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	@Test
	public void listTimesAreRelativeToToday() {
		assertEquals("12:05", DateFormatter.formatTime(ago(Calendar.DAY_OF_MONTH, 0, "yyyy-MM-dd HH:mm:ss")));
		assertEquals("昨天 12:05", DateFormatter.formatTime(ago(Calendar.DAY_OF_MONTH, 1, "yyyy-MM-dd HH:mm")));
		assertEquals(ago(Calendar.YEAR, 1, "yyyy-MM-dd"), DateFormatter.formatTime(ago(Calendar.YEAR, 1, "yyyy-MM-dd HH:mm:ss")));
		Calendar c = Calendar.getInstance();
		// Three days back from the first three days of a year falls in the year before, where the
		// year-only rule applies. So this check runs only from the fourth day of the year on.
		if (c.get(Calendar.DAY_OF_YEAR) > 3)
			assertEquals(ago(Calendar.DAY_OF_MONTH, 3, "MM-dd HH:mm"), DateFormatter.formatTime(ago(Calendar.DAY_OF_MONTH, 3, "yyyy-MM-dd HH:mm:ss")));
		// milliseconds are times too
		c.setTimeInMillis(System.currentTimeMillis());
		// A string of epoch milliseconds for now formats like any time of today, as the clock
		// alone.
		assertEquals(new SimpleDateFormat("HH:mm").format(c.getTime()), DateFormatter.formatTime("" + c.getTimeInMillis()));
	}

	@Test
	public void datesAndUnreadableTexts() {
		assertEquals("2026-03-05", DateFormatter.formatDate("2026-03-05 08:09:10"));
		assertEquals("2026-03-05", DateFormatter.formatDate("2026-03-05"));
		assertEquals("", DateFormatter.formatDate(""));
		assertEquals("下周", DateFormatter.formatDate("下周"));
		assertEquals("下周", DateFormatter.formatTime("下周"));
	}

	@Test
	public void onlyMillisecondValuesAreTimestamps() {
		long t = 1781600000000L;
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(t), DateFormatter.formatTimestamp("" + t));
		// A value too small to be milliseconds, a fraction or null all give "0".
		assertEquals("0", DateFormatter.formatTimestamp("25"));
		assertEquals("0", DateFormatter.formatTimestamp("1200.5"));
		assertEquals("0", DateFormatter.formatTimestamp(null));
	}
}
