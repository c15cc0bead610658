/*
 * Parallel arrays for one chart, filled by the parsers.
 */
package com.obnefen.zhcrm.utils.chart;

/**
 * 一组图表数据：数值、横轴标签、名称（下标一一对应）
 */
public class ChartData {
	/**
	 * Monthly parsers fill labels; pk parsing fills names instead.
	 */
	public double[] values;
	public String[] labels;
	public String[] names;
}
