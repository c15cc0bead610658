// Stand-in for achartengine's BarChart: only its Type enum, which the app passes to DiagramView.
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT, STACKED
	}
}
