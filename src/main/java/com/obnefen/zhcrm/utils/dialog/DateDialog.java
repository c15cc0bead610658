package com.obnefen.zhcrm.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.format.DateFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and/or time with number pickers. The format index says which parts are picked:
 * 0 date and time, 1 date, 2 time, 3 year and month. The confirm button takes over a value still
 * being typed and calls the listener set with setOnDateSetListener, which reads getDate and
 * closes the dialog; cancel closes it.
 */
public class DateDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy-MM", "HH:mm:ss", "HH:mm" };

	private final NumberPicker year, month, day, hour, minute;
	private final TextView titleView;
	private View.OnClickListener dateSetListener;

	/**
	 * @param date the starting value in any of the PATTERNS forms; now when empty or unreadable
	 */
	public DateDialog(Activity activity, String date, int formatIndex) {
		super(activity, R.style.Style_Dialog);
		setContentView(R.layout.dialog_date);
		titleView = (TextView) findViewById(R.id.tv_date_title);
		year = picker(R.id.np_year, 1900, 2100);
		month = picker(R.id.np_month, 1, 12);
		day = picker(R.id.np_day, 1, 31);
		hour = picker(R.id.np_hour, 0, 23);
		minute = picker(R.id.np_minute, 0, 59);
		year.setOnValueChangedListener(this);
		month.setOnValueChangedListener(this);

		boolean showDate = formatIndex != 2;
		boolean showDay = formatIndex == 0 || formatIndex == 1;
		boolean showTime = formatIndex == 0 || formatIndex == 2;
		year.setVisibility(showDate ? View.VISIBLE : View.GONE);
		month.setVisibility(showDate ? View.VISIBLE : View.GONE);
		day.setVisibility(showDay ? View.VISIBLE : View.GONE);
		hour.setVisibility(showTime ? View.VISIBLE : View.GONE);
		minute.setVisibility(showTime ? View.VISIBLE : View.GONE);

		Calendar c = Calendar.getInstance();
		Date start = parse(date);
		if (start != null)
			c.setTime(start);
		year.setValue(c.get(Calendar.YEAR));
		month.setValue(c.get(Calendar.MONTH) + 1);
		updateDayRange();
		day.setValue(c.get(Calendar.DAY_OF_MONTH));
		hour.setValue(c.get(Calendar.HOUR_OF_DAY));
		minute.setValue(c.get(Calendar.MINUTE));

		findViewById(R.id.btn_date_ok).setOnClickListener(this);
		findViewById(R.id.btn_date_cancel).setOnClickListener(this);
	}

	private NumberPicker picker(int id, int min, int max) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		return picker;
	}

	static Date parse(String text) {
		return text == null ? null : DateFormatter.parse(text.trim(), PATTERNS);
	}

	/** Day 31 is not offered in a 30-day month; a day past the end moves to the last day. */
	private void updateDayRange() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		updateDayRange();
	}

	public void showDateDialog() {
		show();
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setOnDateSetListener(View.OnClickListener listener) {
		dateSetListener = listener;
	}

	/** Takes over a value still being typed into a picker. */
	public void commitInput() {
		year.clearFocus();
		month.clearFocus();
		day.clearFocus();
		hour.clearFocus();
		minute.clearFocus();
	}

	/** The picked value; seconds are 0, and parts that are not picked keep their starting value. */
	public Date getDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), 0);
		return c.getTime();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_date_ok && dateSetListener != null) {
			commitInput();
			dateSetListener.onClick(v);
		} else {
			dismiss();
		}
	}
}
