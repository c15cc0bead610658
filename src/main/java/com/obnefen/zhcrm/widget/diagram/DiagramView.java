/*
 * Builds a chart card on an inflated layout that holds a title row with a refresh button and
 * progress, date tabs, the chart area ll_chart and a bottom link. Chart methods make a ChartView,
 * fill its data fields and replace whatever ll_chart held. Text-block methods lay out
 * value-over-name cells in rows through addBlocks. Methods that clear the area (addChart,
 * clearChartArea and their callers) must run before the ones that only append (the update
 * variants, setrmStiuationBottomView, initChanceChart), or they wipe what was appended. ChartView
 * picks its drawing routine in onDraw and its height in onMeasure from its mode.
 */
package com.obnefen.zhcrm.widget.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.widget.tabview.TitleTabView;

import org.achartengine.chart.BarChart;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * 首页图表卡片：标题行（带刷新）、日期页签、图表区 ll_chart、底部链接。
 * 柱形、堆叠柱形、折线、环形、漏斗图用 Canvas 直接画；总揽类数据用文字块显示。
 * 画图的 init 方法先清空图表区，补充数据的方法（底部合计、阶段说明、update）追加在后面。
 */
public class DiagramView extends LinearLayout {

	/** 金额单位，列表里追加在金额后面 */
	public static String unitStr = "元";

	/**
	 * Display width in pixels, read once in init and not refreshed if the display changes later;
	 * protected so subclasses can use it.
	 */
	protected int screenWidth;

	/**
	 * @param type 卡片类型，由创建卡片的一方使用
	 */
	public DiagramView(Context context, int type) {
		// The type argument is not stored; every constructor ends in the same init.
		super(context);
		init();
	}

	public DiagramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DiagramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Attaching to this view makes the layout's children its own, so the findViewById lookups
		// for tv_top_content, ll_chart and the rest resolve against this card.
		LayoutInflater.from(getContext()).inflate(R.layout.view_diagram, this, true);
	}

	private int dp(float value) {
		// Truncates to whole pixels; at density 3, dp(10) gives 30.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** 标题文字，左边一个 orbitColor 颜色的圆点；同时显示刷新按钮 */
	public void setTopTextContent(String text, int orbitColor) {
		TextView textView = (TextView) findViewById(R.id.tv_top_content);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(orbitColor);
		// setCompoundDrawables uses the drawable's own bounds, and a GradientDrawable has no
		// intrinsic size, so without these bounds the dot would not appear.
		dot.setBounds(0, 0, dp(10), dp(10));
		textView.setCompoundDrawables(dot, null, null, null);
		textView.setCompoundDrawablePadding(dp(8));
		textView.setText(text);
		// pb_refreshing is left as it is here; setReFreshing is the only method in this class that
		// changes it.
		findViewById(R.id.iv_refresh).setVisibility(VISIBLE);
	}

	/** 底部文字及点击；没有文字时隐藏 */
	public void setBottomTextContent(String text, OnClickListener listener) {
		TextView textView = (TextView) findViewById(R.id.tv_bottom_content);
		textView.setText(text);
		textView.setOnClickListener(listener);
		// The listener is attached even when the text is empty and the view is hidden.
		textView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
	}

	/** 正在刷新：刷新按钮换成进度圈 */
	public void setReFreshing() {
		findViewById(R.id.pb_refreshing).setVisibility(VISIBLE);
		findViewById(R.id.iv_refresh).setVisibility(GONE);
	}

	/** 日期页签 */
	public void setTitleTabViewValue(String[] titles, TitleTabView.OnTabClickListener listener) {
		TitleTabView tabView = (TitleTabView) findViewById(R.id.title_tab_view);
		tabView.setTitles(titles);
		tabView.setOnTabClickListener(listener);
		tabView.setVisibility(VISIBLE);
	}

	private LinearLayout chartArea() {
		// The layout must declare ll_chart as a LinearLayout, or this cast fails.
		return (LinearLayout) findViewById(R.id.ll_chart);
	}

	private LinearLayout clearChartArea() {
		LinearLayout area = chartArea();
		area.removeAllViews();
		return area;
	}

	private void addChart(ChartView chart) {
		// The height comes from ChartView.onMeasure, which fixes it by chart mode.
		clearChartArea().addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 柱形图：DEFAULT 各系列并排，STACKED 各系列叠加
	 */
	public void initSingleColumnarView(String unit, List<double[]> values, String[] seriesTitles, String[] xLabels,
									   int[] colors, BarChart.Type type) {
		// Any type other than STACKED, DEFAULT included, becomes a side-by-side bar chart.
		ChartView chart = new ChartView(getContext(), type == BarChart.Type.STACKED ? ChartView.STACKED_BAR : ChartView.BAR);
		chart.unit = unit;
		chart.series = values;
		chart.seriesTitles = seriesTitles;
		chart.xLabels = xLabels;
		chart.colors = colors;
		addChart(chart);
	}

	/** 折线图 */
	public void initBrokenLine(String unit, List<double[]> values, String[] seriesTitles, int[] colors, String[] xLabels) {
		ChartView chart = new ChartView(getContext(), ChartView.LINE);
		chart.unit = unit;
		chart.series = values;
		chart.seriesTitles = seriesTitles;
		chart.xLabels = xLabels;
		chart.colors = colors;
		addChart(chart);
	}

	/**
	 * 环形图：每段按 values 占比，图例为 colorNames，中间写 titles（每项一行）
	 */
	public void initDougnutView(float[] values, String[] colorNames, String[] titles, int[] colors) {
		ChartView chart = new ChartView(getContext(), ChartView.DOUGHNUT);
		// Values need not add up to anything; drawDoughnut divides each by their total.
		chart.pieValues = values;
		chart.names = colorNames;
		chart.centerLines = titles;
		chart.colors = colors;
		addChart(chart);
	}

	/**
	 * 漏斗图：自上而下各阶段，右边写阶段名和数值；图上、图下各一行说明
	 */
	public void initFunnelView(String[] names, String[] values, String topLabel, String marginLabel, String bottomLabel) {
		ChartView chart = new ChartView(getContext(), ChartView.FUNNEL);
		chart.names = names;
		chart.valueTexts = values;
		// The ten funnel colours repeat from the eleventh stage on, because drawFunnel takes the
		// index modulo the colour count.
		chart.colors = funnelColors();
		// Views are stacked as top label, funnel, margin label, bottom label, so both of the last
		// two labels sit below the chart; empty labels add no row.
		LinearLayout area = clearChartArea();
		addLabel(area, topLabel);
		area.addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addLabel(area, marginLabel);
		addLabel(area, bottomLabel);
	}

	private int[] funnelColors() {
		// Funnel rows and the chance legend both read this list, so stage i has the same colour in
		// both.
		int[] ids = {R.color.funnel_0, R.color.funnel_1, R.color.funnel_2, R.color.funnel_3, R.color.funnel_4,
				R.color.funnel_5, R.color.funnel_6, R.color.funnel_7, R.color.funnel_8, R.color.funnel_9};
		int[] colors = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			colors[i] = getResources().getColor(ids[i]);
		}
		return colors;
	}

	private void addLabel(LinearLayout parent, String text) {
		// Null or empty text adds nothing, so unused labels leave no blank row.
		if (text == null || text.length() == 0) {
			return;
		}
		TextView label = new TextView(getContext());
		label.setText(text);
		label.setTextColor(getResources().getColor(R.color.color_2));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, dp(4), 0, dp(4));
		parent.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 销售目标：目标、预测、已完成三条横条 */
	public void initsaleTarget(double target, double forecast, double finished) {
		ChartView chart = new ChartView(getContext(), ChartView.HORIZONTAL_BAR);
		// Names and the single value array are parallel: row i shows names[i] with series[0][i];
		// the name count also fixes the view's height.
		chart.names = new String[]{"销售目标", "预测金额", "已完成"};
		chart.series = Collections.singletonList(new double[]{target, forecast, finished});
		chart.colors = new int[]{getResources().getColor(R.color.diagram_stack_blue),
				getResources().getColor(R.color.diagram_curve_orange), getResources().getColor(R.color.diagram_curve_green)};
		addChart(chart);
	}

	/** 销售目标的金额与完成率，追加在目标图下面 */
	public void initsaleTargetupdate(String targetMoney, String forecastMoney, String finishedMoney,
									 String forecastRatio, String trueRatio, OnClickListener listener) {
		// Appends below the current content without clearing it, so it belongs after
		// initsaleTarget; five blocks in three columns give a row of 3 and a row of 2 plus one
		// spacer.
		LinearLayout blocks = addBlocks(chartArea(),
				new String[]{"销售目标(元)", "预测金额(元)", "已完成(元)", "预测完成率(%)", "实际完成率(%)"},
				new String[]{targetMoney, forecastMoney, finishedMoney, forecastRatio, trueRatio}, null, 3);
		// The block views themselves have no listener, so the listener is set on the whole
		// container and a tap anywhere on it is reported.
		blocks.setOnClickListener(listener);
	}

	/** 销售总揽（六项） */
	public void initSaleOverView(String successMoney, String successPercent, String unsuccessMoney,
								 String purchaseMoney, String purchasePercent, String salesMoney) {
		// Six items fill exactly two rows of three, so no spacer is added.
		addBlocks(clearChartArea(),
				new String[]{"成交金额(元)", "成交占比(%)", "未成交金额(元)", "采购金额(元)", "采购占比(%)", "销售金额(元)"},
				new String[]{successMoney, successPercent, unsuccessMoney, purchaseMoney, purchasePercent, salesMoney},
				null, 3);
	}

	/**
	 * 销售总揽：经营概况（金额、完成率）和六项计数；计数块带 id，销售图表页按 id 监听点击
	 */
	public void initSaleOverView(String alreadyMoney, String targetMoney, String chanceMoney, String forecastRatio,
								 String trueRatio, String addCustom, String clueToCustom, String addChance,
								 String alreadyCount, String followCount, String workCheckCount,
								 String noBackMoney, String contractMoney, int type) {
		LinearLayout area = clearChartArea();
		FrameLayout overview = new FrameLayout(getContext());
		// The id lets the host find the money overview as one unit.
		overview.setId(R.id.fl_jygk);
		// Seven items give rows of 3, 3 and 1; the last row gets two spacers so its block stays
		// one third wide.
		addBlocks(overview,
				new String[]{"已成交(元)", "销售目标(元)", "机会总额(元)", "预测完成率(%)", "实际完成率(%)", "未回款(元)", "合同总额(元)"},
				new String[]{alreadyMoney, targetMoney, chanceMoney, forecastRatio, trueRatio, noBackMoney, contractMoney},
				null, 3);
		area.addView(overview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The ids array runs parallel to the labels and must be at least as long, since addBlocks
		// indexes it with each label's position.
		addBlocks(area,
				new String[]{"新增客户", "线索转客户", "新增机会", "成交单数", "跟进次数", "外勤签到"},
				new String[]{addCustom, clueToCustom, addChance, alreadyCount, followCount, workCheckCount},
				new int[]{R.id.ll_add_custom, R.id.ll_line_to_custom, R.id.ll_add_chance, R.id.ll_already_count,
						R.id.ll_follow_count, R.id.ll_work_check}, 3);
	}

	/** 查询详情的销售总揽 */
	public void initsaleOverViewForDetail(String targetMoney, String contractMoney, String completePercent,
										  String chanceMoney, String backMoney, String addCustom, String addChance,
										  String callCount, String followCount, String winCount, String failCount) {
		// Eleven items in three columns give rows of 3, 3, 3 and 2.
		addBlocks(clearChartArea(),
				new String[]{"目标金额(元)", "合同金额(元)", "完成率(%)", "机会金额(元)", "回款金额(元)", "新增客户",
						"新增机会", "通话次数", "跟进次数", "赢单", "输单"},
				new String[]{targetMoney, contractMoney, completePercent, chanceMoney, backMoney, addCustom,
						addChance, callCount, followCount, winCount, failCount},
				null, 3);
	}

	/** 销售总揽的金额与计数，追加在后面，点击整块交给 listener */
	public void initsaleOverViewForDetail_update(String alreadyMoney, String noBackMoney, String contractMoney,
												 String clueToCustom, String alreadyCount, String workCheckCount,
												 String followCount, String addCustom, String addChance,
												 OnClickListener listener) {
		// Appended below whatever the area already shows; nine items fill three rows.
		LinearLayout blocks = addBlocks(chartArea(),
				new String[]{"已成交(元)", "未回款(元)", "合同总额(元)", "线索转客户", "成交单数", "外勤签到", "跟进次数",
						"新增客户", "新增机会"},
				new String[]{alreadyMoney, noBackMoney, contractMoney, clueToCustom, alreadyCount, workCheckCount,
						followCount, addCustom, addChance},
				null, 3);
		blocks.setOnClickListener(listener);
	}

	/** 回款情况图下的合同、回款合计 */
	public void setrmStiuationBottomView(String contractTotal, String backTotal) {
		// Two columns, so each total takes half the width; appended below the existing chart.
		addBlocks(chartArea(), new String[]{"合同总额(元)", "回款总额(元)"},
				new String[]{contractTotal, backTotal}, null, 2);
	}

	/** 机会阶段说明：第 i 个阶段用 funnel_i 的颜色 */
	public void initChanceChart(String[] chances) {
		int[] colors = funnelColors();
		LinearLayout legend = new LinearLayout(getContext());
		legend.setOrientation(VERTICAL);
		legend.setPadding(dp(12), dp(4), dp(12), dp(4));
		for (int i = 0; i < chances.length; i++) {
			TextView item = new TextView(getContext());
			GradientDrawable dot = new GradientDrawable();
			// Stages past the tenth colour are drawn gray, while drawFunnel cycles its colours
			// instead.
			dot.setColor(i < colors.length ? colors[i] : Color.GRAY);
			dot.setBounds(0, 0, dp(10), dp(10));
			item.setCompoundDrawables(dot, null, null, null);
			item.setCompoundDrawablePadding(dp(6));
			item.setText(chances[i]);
			item.setTextColor(getResources().getColor(R.color.color_2));
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			legend.addView(item);
		}
		chartArea().addView(legend, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 文字块：每块上面数值、下面名称，每行 columns 块；ids 不为空时给块设 id
	 */
	private LinearLayout addBlocks(ViewGroup parent, String[] labels, String[] values, int[] ids, int columns) {
		// Starts a new horizontal row at every columns-th item, adds a block of value over name to
		// it with equal weight, and returns the outer container so callers can attach a click
		// listener; values must be at least as long as labels.
		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < labels.length; i++) {
			// With three columns, items 0, 3, 6 and so on each start a new row.
			if (i % columns == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				container.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			LinearLayout block = new LinearLayout(getContext());
			block.setOrientation(VERTICAL);
			block.setGravity(Gravity.CENTER);
			block.setPadding(0, dp(6), 0, dp(6));
			if (ids != null) {
				block.setId(ids[i]);
			}
			TextView value = new TextView(getContext());
			value.setText(values[i]);
			value.setTextColor(getResources().getColor(R.color.color_2));
			value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			value.setGravity(Gravity.CENTER);
			TextView label = new TextView(getContext());
			label.setText(labels[i]);
			label.setTextColor(getResources().getColor(R.color.color_4));
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			label.setGravity(Gravity.CENTER);
			block.addView(value);
			block.addView(label);
			// Zero width with weight 1 gives every block in a row an equal share of the width.
			row.addView(block, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// 最后一行补空位，让各块等宽
		if (row != null) {
			// Pads a short last row with invisible one-pixel-high spacers: with seven items and
			// three columns the last row holds 1 block, so 2 spacers are added. With no labels,
			// row is null and nothing is padded.
			for (int i = row.getChildCount(); i < columns; i++) {
				row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
			}
		}
		// The container is added even when it has no rows.
		parent.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return container;
	}

	/**
	 * 用 Canvas 画的图表
	 */
	static class ChartView extends View {
		/**
		 * Mode values; onDraw and onMeasure switch on them.
		 */
		static final int BAR = 0;
		static final int STACKED_BAR = 1;
		static final int LINE = 2;
		static final int DOUGHNUT = 3;
		static final int FUNNEL = 4;
		static final int HORIZONTAL_BAR = 5;

		final int mode;
		String unit;
		List<double[]> series;
		String[] seriesTitles;
		String[] xLabels;
		int[] colors;
		float[] pieValues;
		String[] names;
		String[] valueTexts;
		String[] centerLines;

		/**
		 * paint is shared by every shape and textPaint by all text; each drawing step sets the
		 * style, colour or alignment it needs, since the last step leaves them changed.
		 */
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float density;
		/**
		 * Thousands grouping with up to two decimals: 1234.5 prints as 1,234.5.
		 */
		private final DecimalFormat format = new DecimalFormat("#,###.##");

		ChartView(Context context, int mode) {
			super(context);
			this.mode = mode;
			density = getResources().getDisplayMetrics().density;
			textPaint.setColor(Color.parseColor("#666666"));
			// 11 sp converted to pixels, so text follows the user's font size setting.
			textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
		}

		private float dp(float value) {
			return value * density;
		}

		private int color(int index) {
			// Missing or too few colours fall back to gray rather than failing.
			return colors != null && index < colors.length ? colors[index] : Color.GRAY;
		}

		/** 各系列最长的长度，即横轴的类目数 */
		private int categoryCount() {
			// The longest series sets the category count; null series gives 0.
			int count = 0;
			if (series != null) {
				for (double[] values : series) {
					count = Math.max(count, values.length);
				}
			}
			return count;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Width is whatever the parent offers; height is fixed by mode, e.g. a funnel with
			// five stages is 5 × 34 + 8 = 178 dp tall.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height;
			if (mode == FUNNEL) {
				height = (int) (dp(34) * (names == null ? 0 : names.length) + dp(8));
			} else if (mode == HORIZONTAL_BAR) {
				height = (int) (dp(36) * (names == null ? 0 : names.length) + dp(8));
			} else {
				height = (int) dp(200);
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// An unknown mode draws nothing.
			switch (mode) {
				case BAR:
				case STACKED_BAR:
				case LINE:
					drawAxisChart(canvas);
					break;
				case DOUGHNUT:
					drawDoughnut(canvas);
					break;
				case FUNNEL:
					drawFunnel(canvas);
					break;
				case HORIZONTAL_BAR:
					drawHorizontalBars(canvas);
					break;
			}
		}

		/**
		 * For stacked bars each category's sum counts; otherwise the largest single value does.
		 * The result is rounded up to one significant digit: 3470 gives exponent 1000, ceil(3.47)
		 * = 4, so 4000; 0.37 gives 0.4.
		 */
		private double maxValue(int count) {
			double max = 0;
			for (int i = 0; i < count; i++) {
				double sum = 0;
				for (double[] values : series) {
					if (i < values.length) {
						if (mode == STACKED_BAR) {
							sum += values[i];
						} else {
							max = Math.max(max, values[i]);
						}
					}
				}
				// Outside stacked mode sum stays 0, so this line leaves max unchanged.
				max = Math.max(max, sum);
			}
			if (max <= 0) {
				// Zero or negative data gets a scale of 1 so later divisions by max stay finite.
				return 1;
			}
			// 取整到 1/2/5 之类好读的刻度
			double exponent = Math.pow(10, Math.floor(Math.log10(max)));
			return Math.ceil(max / exponent) * exponent;
		}

		private void drawAxisChart(Canvas canvas) {
			int count = categoryCount();
			double max = count > 0 ? maxValue(count) : 1;
			float top = dp(26);
			float bottom = getHeight() - dp(22);
			// The left margin fits the widest axis label, which is the formatted max.
			float left = textPaint.measureText(format.format(max)) + dp(10);
			float right = getWidth() - dp(10);

			// 单位和图例
			textPaint.setTextAlign(Paint.Align.LEFT);
			if (unit != null) {
				canvas.drawText(unit, dp(4), dp(14), textPaint);
			}
			drawLegend(canvas, right);

			// 横向刻度线
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(Color.parseColor("#E5E5E5"));
			textPaint.setTextAlign(Paint.Align.RIGHT);
			// Five grid lines at 0, ¼, ½, ¾ and all of max: with max 4000 the labels read 0,
			// 1,000, 2,000, 3,000, 4,000.
			for (int i = 0; i <= 4; i++) {
				float y = bottom - (bottom - top) * i / 4f;
				canvas.drawLine(left, y, right, y, paint);
				canvas.drawText(format.format(max * i / 4), left - dp(4), y + dp(4), textPaint);
			}
			// With no categories the grid, unit and legend are still drawn.
			if (count == 0) {
				return;
			}

			// Each category gets an equal horizontal slot; labels, line points and bar groups are
			// placed relative to it.
			float step = (right - left) / count;
			textPaint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < count; i++) {
				if (xLabels != null && i < xLabels.length && xLabels[i] != null) {
					canvas.drawText(xLabels[i], left + step * (i + 0.5f), bottom + dp(15), textPaint);
				}
			}

			paint.setStyle(Paint.Style.FILL);
			if (mode == BAR) {
				// Bars of one category fill 70% of its slot, split evenly by series: with a 100 px
				// slot and 2 series each bar is 35 px and the first starts 15 px into the slot.
				float groupWidth = step * 0.7f;
				float barWidth = groupWidth / Math.max(1, series.size());
				for (int s = 0; s < series.size(); s++) {
					paint.setColor(color(s));
					double[] values = series.get(s);
					for (int i = 0; i < values.length; i++) {
						float x = left + step * i + (step - groupWidth) / 2 + barWidth * s;
						// A value equal to max reaches the top line; zero sits on the bottom.
						float y = (float) (bottom - (bottom - top) * values[i] / max);
						canvas.drawRect(x, y, x + barWidth, bottom, paint);
					}
				}
			} else if (mode == STACKED_BAR) {
				float barWidth = step * 0.5f;
				for (int i = 0; i < count; i++) {
					// base is the running total of this category; each series' segment starts
					// where the previous one ended, and series shorter than this category are
					// skipped.
					double base = 0;
					float x = left + step * i + (step - barWidth) / 2;
					for (int s = 0; s < series.size(); s++) {
						double[] values = series.get(s);
						if (i >= values.length) {
							continue;
						}
						paint.setColor(color(s));
						float yBottom = (float) (bottom - (bottom - top) * base / max);
						base += values[i];
						float yTop = (float) (bottom - (bottom - top) * base / max);
						canvas.drawRect(x, yTop, x + barWidth, yBottom, paint);
					}
				}
			} else {
				// Each series becomes a path through slot centres with a dot at every point; the
				// path is stroked after its dots.
				for (int s = 0; s < series.size(); s++) {
					double[] values = series.get(s);
					Path path = new Path();
					paint.setColor(color(s));
					for (int i = 0; i < values.length; i++) {
						float x = left + step * (i + 0.5f);
						float y = (float) (bottom - (bottom - top) * values[i] / max);
						if (i == 0) {
							path.moveTo(x, y);
						} else {
							path.lineTo(x, y);
						}
						// The fill style is set again for every dot because the previous series
						// left the paint in stroke mode.
						paint.setStyle(Paint.Style.FILL);
						canvas.drawCircle(x, y, dp(3), paint);
					}
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(dp(2));
					canvas.drawPath(path, paint);
				}
			}
		}

		/** 图例从右往左排，跳过空标题 */
		private void drawLegend(Canvas canvas, float right) {
			// Without titles no legend is drawn.
			if (seriesTitles == null) {
				return;
			}
			float x = right;
			textPaint.setTextAlign(Paint.Align.LEFT);
			paint.setStyle(Paint.Style.FILL);
			for (int s = seriesTitles.length - 1; s >= 0; s--) {
				String title = seriesTitles[s];
				if (title == null || title.length() == 0) {
					continue;
				}
				// Each entry steps left by its text width, then 14 dp, where a 10 dp swatch sits 4
				// dp from the text, then 10 dp more as the gap before the next entry.
				x -= textPaint.measureText(title);
				canvas.drawText(title, x, dp(14), textPaint);
				x -= dp(14);
				paint.setColor(color(s));
				canvas.drawRect(x, dp(5), x + dp(10), dp(15), paint);
				x -= dp(10);
			}
		}

		private void drawDoughnut(Canvas canvas) {
			float total = 0;
			int count = pieValues == null ? 0 : pieValues.length;
			for (int i = 0; i < count; i++) {
				total += pieValues[i];
			}
			// The ring takes at most half the width, leaving the right half for the legend; 20 dp
			// is kept as margin.
			float size = Math.min(getHeight(), getWidth() / 2f) - dp(20);
			float stroke = size * 0.18f;
			float cx = dp(10) + size / 2f + stroke / 2f;
			float cy = getHeight() / 2f;
			// The radius is reduced by half the stroke so the ring's outer edge stays inside size.
			float radius = size / 2f - stroke / 2f;
			RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
			// All-zero or empty values draw a plain gray ring.
			if (total <= 0) {
				paint.setColor(Color.parseColor("#E5E5E5"));
				canvas.drawCircle(cx, cy, radius, paint);
			} else {
				// Arcs start at 12 o'clock and run clockwise in proportion: values 1 and 3 sweep
				// 90° and 270°.
				float start = -90;
				for (int i = 0; i < count; i++) {
					float sweep = pieValues[i] / total * 360f;
					paint.setColor(color(i));
					canvas.drawArc(oval, start, sweep, false, paint);
					start += sweep;
				}
			}
			// 中间文字
			textPaint.setTextAlign(Paint.Align.CENTER);
			if (centerLines != null) {
				float lineHeight = textPaint.getTextSize() * 1.3f;
				// Lines are 1.3 text sizes apart and centred as a block on cy; adding a third of
				// the text size brings the baselines down toward visual centre.
				float y = cy - lineHeight * (centerLines.length - 1) / 2f + textPaint.getTextSize() / 3f;
				for (String line : centerLines) {
					if (line != null) {
						canvas.drawText(line, cx, y, textPaint);
					}
					// A null line still advances y, leaving a blank line.
					y += lineHeight;
				}
			}
			// 右边图例：名称和占比
			textPaint.setTextAlign(Paint.Align.LEFT);
			paint.setStyle(Paint.Style.FILL);
			float x = cx + size / 2f + stroke + dp(10);
			// Legend rows are 20 dp apart and centred vertically on the ring.
			float y = cy - dp(20) * (count - 1) / 2f;
			for (int i = 0; i < count; i++) {
				paint.setColor(color(i));
				canvas.drawRect(x, y - dp(9), x + dp(10), y + dp(1), paint);
				String name = names != null && i < names.length && names[i] != null ? names[i] : "";
				// One decimal place: 1 out of 3 shows as 33.3%.
				String percent = total > 0 ? new DecimalFormat("0.#").format(pieValues[i] * 100 / total) + "%" : "0%";
				canvas.drawText(name + "  " + percent, x + dp(16), y, textPaint);
				y += dp(20);
			}
		}

		private void drawFunnel(Canvas canvas) {
			// Each stage is a trapezoid 34 dp tall with a 2 dp gap below it, and widths shrink
			// linearly: with four stages the tops are 100%, 80%, 60% and 40% of maxWidth and the
			// last bottom is 20%, so the funnel never closes to a point.
			int count = names == null ? 0 : names.length;
			float rowHeight = dp(34);
			float maxWidth = getWidth() * 0.5f;
			float cx = dp(10) + maxWidth / 2f;
			textPaint.setTextAlign(Paint.Align.LEFT);
			paint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < count; i++) {
				float top = dp(4) + rowHeight * i;
				float topHalf = maxWidth * (1f - (float) i / (count + 1)) / 2f;
				float bottomHalf = maxWidth * (1f - (float) (i + 1) / (count + 1)) / 2f;
				Path path = new Path();
				path.moveTo(cx - topHalf, top);
				path.lineTo(cx + topHalf, top);
				path.lineTo(cx + bottomHalf, top + rowHeight - dp(2));
				path.lineTo(cx - bottomHalf, top + rowHeight - dp(2));
				path.close();
				// colors must be non-empty here; DiagramView supplies the ten funnel colours.
				paint.setColor(color(i % colors.length));
				canvas.drawPath(path, paint);
				String value = valueTexts != null && i < valueTexts.length ? valueTexts[i] : "";
				float textY = top + rowHeight / 2f + dp(4);
				// Stage text starts 10 dp right of the funnel's widest edge.
				canvas.drawText(names[i] + "  " + value, dp(20) + maxWidth, textY, textPaint);
			}
		}

		private void drawHorizontalBars(Canvas canvas) {
			int count = names == null ? 0 : names.length;
			// Expects series to hold one array and names to be set, at least as long as each
			// other, as initsaleTarget provides.
			double[] values = series.get(0);
			double max = 0;
			for (double value : values) {
				max = Math.max(max, value);
			}
			float labelWidth = 0;
			for (String name : names) {
				labelWidth = Math.max(labelWidth, textPaint.measureText(name));
			}
			// The bar start clears the widest name; 90 dp on the right is left for the number
			// printed after each bar.
			float left = dp(10) + labelWidth + dp(8);
			float barRight = getWidth() - dp(90);
			float rowHeight = dp(36);
			paint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < count; i++) {
				float top = dp(4) + rowHeight * i;
				float textY = top + rowHeight / 2f + dp(4);
				textPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(names[i], dp(10), textY, textPaint);
				// Bars scale to the largest value: target 100 and finished 50 give a finished bar
				// half the available width; if every value is zero or less, bars have no width.
				float width = max > 0 ? (float) ((barRight - left) * values[i] / max) : 0;
				paint.setColor(color(i));
				canvas.drawRect(left, top + dp(8), left + width, top + rowHeight - dp(8), paint);
				canvas.drawText(format.format(values[i]), left + width + dp(6), textY, textPaint);
			}
		}
	}
}
