package com.obnefen.zhcrm.utils.date;

import com.obnefen.zhcrm.module.work.track.view.model.CalendarDate;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic for the calendar views. Months run 1-12 (0 is December of the year before, 13
 * January of the next); weekdays are 1 (Sunday) to 7 (Saturday), as the grid starts on Sunday.
 */
public class CalendarUtils {

	/** How long after it was added a work item may still be revoked. */
	static final long REVOKE_WINDOW_MS = 2 * 60 * 1000;

	private static Calendar calendarOf(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c;
	}

	public static Date toDate(int year, int month, int day) {
		return calendarOf(year, month, day).getTime();
	}

	public static int daysInMonth(int year, int month) {
		return calendarOf(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int weekdayOf(int year, int month, int day) {
		return calendarOf(year, month, day).get(Calendar.DAY_OF_WEEK);
	}

	/** Weekday of the 1st of the date's month. */
	public static int firstWeekday(CalendarDate date) {
		return weekdayOf(date.year, date.month, 1);
	}

	/** Cells of the previous month before the 1st in a grid that starts on Sunday. */
	public static int firstDayOffset(int year, int month) {
		return weekdayOf(year, month, 1) - 1;
	}

	/** The Saturday that ends the week of the given day, which is the last cell of its row. */
	public static Date toWeekDate(int year, int month, int day) {
		Calendar c = calendarOf(year, month, day);
		c.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - c.get(Calendar.DAY_OF_WEEK));
		return c.getTime();
	}

	/** The end of the current week, where the week view starts. */
	public static CalendarDate now() {
		CalendarDate today = new CalendarDate();
		Calendar c = Calendar.getInstance();
		c.setTime(toWeekDate(today.year, today.month, today.day));
		return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** Today's day of the month. */
	public static int today() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** Whether the date's month is the current month, i.e. its month grid holds today. */
	public static boolean isToday(CalendarDate date) {
		CalendarDate today = new CalendarDate();
		return date.year == today.year && date.month == today.month;
	}

	private static Date parse(String text) {
		if (text == null)
			return null;
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text.trim(), position);
			if (date != null && position.getIndex() == text.trim().length())
				return date;
		}
		return null;
	}

	/**
	 * Whether the given end time has passed. A time that is empty or cannot be read counts as
	 * passed.
	 */
	public static boolean isExpired(String endTime) {
		Date end = parse(endTime);
		return end == null || !new Date().before(end);
	}

	/**
	 * Whether now lies within REVOKE_WINDOW_MS after addTime (both "yyyy-MM-dd HH:mm:ss"). False
	 * when either cannot be read.
	 */
	public static boolean isWithinRevokeTime(String addTime, String now) {
		Date added = parse(addTime);
		Date current = parse(now);
		if (added == null || current == null)
			return false;
		long elapsed = current.getTime() - added.getTime();
		return elapsed >= 0 && elapsed <= REVOKE_WINDOW_MS;
	}
}
