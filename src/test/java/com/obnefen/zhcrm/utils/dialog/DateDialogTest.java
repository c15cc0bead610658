/*
 * Builds DateDialog on a plain Robolectric Activity and reads its pickers and getDate. Mode 0
 * shows date and time, mode 2 hides the year and shows the hour, and mode 3 hides the day. In each
 * mode the initial text sets the picked value. Changing the month clamps the day to the new
 * month's length. The OK button calls the listener without dismissing, and Cancel dismisses.
 */
package com.obnefen.zhcrm.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.NumberPicker;

import com.jiaying.gdjxt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

/** The date picker behind the schedule, track setting, sales chart and form date fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateDialogTest {

	/**
	 * Formats the dialog's current pick with only the fields under test.
	 */
	private static String format(DateDialog dialog, String pattern) {
		return new SimpleDateFormat(pattern).format(dialog.getDate());
	}

	@Test
	public void pickedPartsFollowTheFormatAndConfirmGoesToTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		DateDialog dateTime = new DateDialog(activity, "2026-03-31 09:45:00", 0);
		dateTime.showDateDialog();
		assertEquals("2026-03-31 09:45:00", format(dateTime, "yyyy-MM-dd HH:mm:ss"));
		// moving to April leaves no day 31
		NumberPicker month = (NumberPicker) dateTime.findViewById(R.id.np_month);
		// NumberPicker.setValue does not notify the change listener, so the test calls
		// onValueChange itself with the old month 3 and the new month 4.
		month.setValue(4);
		dateTime.onValueChange(month, 3, 4);
		// April has 30 days, so the day picker's maximum drops to 30 and the picked 31 is clamped
		// to 30.
		assertEquals(30, ((NumberPicker) dateTime.findViewById(R.id.np_day)).getMaxValue());
		assertEquals("2026-04-30", format(dateTime, "yyyy-MM-dd"));

		// The anonymous listener can only write to a final variable, so a one-element array
		// records the click.
		final boolean[] confirmed = { false };
		dateTime.setOnDateSetListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmed[0] = true;
			}
		});
		dateTime.findViewById(R.id.btn_date_ok).performClick();
		assertTrue(confirmed[0]);
		// OK leaves the dialog showing; only Cancel closes it.
		assertTrue(dateTime.isShowing());
		dateTime.findViewById(R.id.btn_date_cancel).performClick();
		assertFalse(dateTime.isShowing());

		DateDialog time = new DateDialog(activity, "18:30:00", 2);
		assertEquals(View.GONE, time.findViewById(R.id.np_year).getVisibility());
		assertEquals(View.VISIBLE, time.findViewById(R.id.np_hour).getVisibility());
		assertEquals("18:30", format(time, "HH:mm"));

		DateDialog yearMonth = new DateDialog(activity, "2025-11-01", 3);
		assertEquals(View.GONE, yearMonth.findViewById(R.id.np_day).getVisibility());
		assertEquals("2025-11", format(yearMonth, "yyyy-MM"));
	}
}
