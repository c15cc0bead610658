/*
 * The constructor inflates the subclass layout into this bar, which must contain layout_background
 * and layout_progress. It then sizes the corners and inset from density and calls the subclass
 * hooks initStyleable and then initView. These hooks run inside this class's constructor, before
 * the subclass's own field initializers. Drawing waits for onSizeChanged, when the width is known:
 * the rounded background is set first, then drawProgress and onViewDraw.
 */
package com.obnefen.zhcrm.module.home.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;

/**
 * 圆角进度条的基类：载入子类给出的布局，尺寸确定后画底色，再由子类的 drawProgress 画进度条。
 */
public abstract class BaseRoundCornerProgressBar extends LinearLayout {
	private LinearLayout layoutBackground;
	private LinearLayout layoutProgress;
	/**
	 * Passed as the scale for progress, so the defaults draw 0 of 100.
	 */
	private float max = 100;
	private float progress = 0;
	private int radius;
	private int padding;
	/**
	 * Both colours are opaque ARGB values.
	 */
	private int progressColor = 0xff2f7fd8;
	private int backgroundColor = 0xffe5e5e5;

	public BaseRoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors share setup, so each takes the same inflate-and-init path.
		setup(context, attrs);
	}

	public BaseRoundCornerProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context, attrs);
	}

	private void setup(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(getLayoutResId(), this);
		layoutBackground = (LinearLayout) findViewById(R.id.layout_background);
		layoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
		float density = getResources().getDisplayMetrics().density;
		// Example: density 2.0 gives a 20 px radius and 4 px padding, while 1.5 truncates to 15
		// and 3.
		radius = (int) (10 * density);
		padding = (int) (2 * density);
		initStyleable(context, attrs);
		initView();
	}

	public abstract int getLayoutResId();

	protected abstract void initView();

	protected abstract void onViewDraw();

	protected abstract void drawProgress(LinearLayout viewBar, float max, float progress,
			float bottomWidth, int cornerRadius, int borderWidth, int color, boolean froceRefresh);

	protected abstract void initStyleable(Context context, AttributeSet attrs);

	protected GradientDrawable createGradientDrawable(int color) {
		// No corner radius is set here; onSizeChanged adds it to the background.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(color);
		return drawable;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		GradientDrawable background = createGradientDrawable(backgroundColor);
		background.setCornerRadius(radius);
		layoutBackground.setBackgroundDrawable(background);
		// The padding insets the progress layout on every side, and the same value reaches
		// drawProgress as borderWidth.
		layoutBackground.setPadding(padding, padding, padding, padding);
		// The full width w is passed as bottomWidth with froceRefresh false, so the subclass
		// scales progress against the whole bar.
		drawProgress(layoutProgress, max, progress, w, radius, padding, progressColor, false);
		onViewDraw();
	}
}
