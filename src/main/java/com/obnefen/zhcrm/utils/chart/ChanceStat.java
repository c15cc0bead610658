/*
 * One stage change of a sales chance, sorted by its date text.
 */
package com.obnefen.zhcrm.utils.chart;

/**
 * 机会阶段变化的一条记录：日期(yyyy-MM-dd)、阶段id、金额。按日期排序。
 */
public class ChanceStat implements Comparable<ChanceStat> {
	public String date;
	public int statusId;
	public double value;

	@Override
	public int compareTo(ChanceStat another) {
		// The dates are zero-padded "yyyy-MM-dd", so text order equals date order, e.g.
		// "2026-09-30" comes before "2026-10-01".
		return date.compareTo(another.date);
	}
}
