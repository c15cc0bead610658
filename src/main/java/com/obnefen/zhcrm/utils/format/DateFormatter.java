package com.obnefen.zhcrm.utils.format;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Turns the server's time texts ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or milliseconds) into
 * what the lists show. A text that cannot be read is returned as it is.
 */
public class DateFormatter {

	static Date parse(String text) {
		if (text == null)
			return null;
		String t = text.trim();
		if (t.matches("\\d{12,13}"))
			return new Date(Long.parseLong(t));
		return parse(t, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
	}

	/** The whole of text read by the first of patterns that fits it, or null. */
	public static Date parse(String text, String... patterns) {
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length())
				return date;
		}
		return null;
	}

	/** The day, "yyyy-MM-dd". */
	public static String formatDate(String text) {
		Date date = parse(text);
		return date == null ? text : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * Relative to now: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this year,
	 * "yyyy-MM-dd" in other years.
	 */
	public static String formatTime(String text) {
		Date date = parse(text);
		if (date == null)
			return text;
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		String pattern;
		if (sameDay(then, now))
			pattern = "HH:mm";
		else if (sameDay(then, yesterday))
			pattern = "昨天 HH:mm";
		else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR))
			pattern = "MM-dd HH:mm";
		else
			pattern = "yyyy-MM-dd";
		return new SimpleDateFormat(pattern).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * A number of milliseconds (13 digits, i.e. a time from 2001 on) as "yyyy-MM-dd HH:mm";
	 * any other value gives "0", so counts and amounts are left alone.
	 */
	public static String formatTimestamp(String value) {
		if (value == null || !value.trim().matches("\\d{13}"))
			return "0";
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(value.trim())));
	}
}
