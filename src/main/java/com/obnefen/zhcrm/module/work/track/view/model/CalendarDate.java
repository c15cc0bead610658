package com.obnefen.zhcrm.module.work.track.view.model;

import java.util.Calendar;

/**
 * A day of the calendar views; month runs 1-12. A month outside 1-12 rolls into the year before
 * or after, so (2026, 0, 5) is 2025-12-5.
 */
public class CalendarDate {
	public int year;
	public int month;
	public int day;
	/** Column of the day in its calendar row. */
	public int column;

	/** Today. */
	public CalendarDate() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	public CalendarDate(int year, int month, int day) {
		while (month < 1) {
			month += 12;
			year--;
		}
		while (month > 12) {
			month -= 12;
			year++;
		}
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public static CalendarDate withDay(CalendarDate date, int day) {
		return new CalendarDate(date.year, date.month, day);
	}

	public int getDay() {
		return day;
	}

	/** Two digits, e.g. "03". */
	public String getMonthString() {
		return month < 10 ? "0" + month : "" + month;
	}

	public String getDayString() {
		return day < 10 ? "0" + day : "" + day;
	}

	/** Equal for days of the same month, e.g. 202612 for December 2026. */
	public int getMonthKey() {
		return year * 100 + month;
	}

	/** "year-month-day" without padding; equal strings mean the same day. */
	@Override
	public String toString() {
		return year + "-" + month + "-" + day;
	}
}
