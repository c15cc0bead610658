/*
 * Supplies the numbers from minValue to maxValue as strings for WheelView, with a text color the
 * wheel reads on every draw.
 */
package com.obnefen.zhcrm.widget.wheel.adapter;

import android.content.Context;
import android.graphics.Color;

import com.obnefen.zhcrm.widget.wheel.WheelAdapter;

/**
 * 数字滚轮的数据：min 到 max，按 format 格式化（如 "%02d"）
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;
	private int textColor = Color.BLACK;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Both ends count: 0 to 59 gives 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		int value = minValue + index;
		// Index 5 with minValue 0 and format %02d gives 05; a null format gives plain digits.
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
	}
}
