package com.obnefen.zhcrm.module.more.phone;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The send time of a timed message: reset takes the next whole hour, commit marks the message as
 * timed, cancel sends it at once again.
 */
class TimingHelper {
	private Date selectedDate;
	private boolean committed;

	void reset() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		selectedDate = calendar.getTime();
		committed = false;
	}

	Date getSelectedDate() {
		return selectedDate;
	}

	void commit() {
		committed = true;
	}

	void cancel() {
		committed = false;
	}

	/** "yyyy-MM-dd HH:mm:ss" of the committed time, "" when the message goes at once. */
	String getSendTime() {
		return committed ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(selectedDate) : "";
	}
}
