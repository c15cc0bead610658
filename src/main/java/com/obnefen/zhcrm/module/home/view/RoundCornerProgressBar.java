/*
 * Progress bar whose bar is a rounded GradientDrawable sized as a fraction of the available width.
 * The initView, onViewDraw and initStyleable hooks of BaseRoundCornerProgressBar are empty here,
 * so drawProgress does all the work.
 */
package com.obnefen.zhcrm.module.home.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;

public class RoundCornerProgressBar extends BaseRoundCornerProgressBar {
	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs,
                                  int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.layout_round_corner_progress_bar;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onViewDraw() {
	}

	@Override
	protected void drawProgress(LinearLayout viewBar, float max, float progress, float bottomWidth,
					 int cornerRadius, int borderWidth, int color, boolean froceRefresh) {
		GradientDrawable localObject = createGradientDrawable(color);
		// The radius is reduced by half the border width using integer division: cornerRadius 10
		// and borderWidth 3 give 10 - 1 = 9, applied to all eight radii (x and y for four
		// corners).
		int j = cornerRadius - borderWidth / 2;
		localObject.setCornerRadii(new float[]{j, j, j, j, j, j, j, j});
        // setBackground exists only from API 16; older devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            viewBar.setBackground(localObject);
        } else {
            viewBar.setBackgroundDrawable(localObject);
        }
		// The inner width is divided by max/progress. For example, bottomWidth 200, borderWidth 2,
		// max 100 and progress 25 give 196 / 4 = 49 pixels. Progress 0 makes max/progress infinite
		// in float math, so the width becomes 0.
		int i = (int) ((bottomWidth - borderWidth * 2) / (max / progress));
		ViewGroup.LayoutParams localLayoutParams = viewBar.getLayoutParams();
		localLayoutParams.width = i;
		viewBar.setLayoutParams(localLayoutParams);
	}

	@Override
	protected void initStyleable(Context context, AttributeSet attrs) {
	}
}
