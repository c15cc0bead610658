/*
 * Draws a vertical strip of the letters A to Z plus "#". dispatchTouchEvent maps the touch height
 * to one of 27 equal slots and reports each change to the registered
 * OnTouchingLetterChangedListener, and onDraw paints the letters with the selected slot
 * highlighted. Slot metrics are computed on the first draw with a real height and then cached. The
 * static createFadeAnimation and the two runnables give fades to the bar and to a companion
 * TextView.
 */
package com.obnefen.zhcrm.module.features.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * 自定义的侧边拦 用于根据首字母进行数据查找
 */
public class JYSideBar extends View {
	/**
	 * Slot under the finger, or -1 when none; onDraw highlights it.
	 */
	int selectedIndex = -1;
	static final String[] letters = new String[] { "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	final int letterCount = letters.length;
	Paint paint = new Paint();
	/**
	 * Parsed by Color.parseColor on every draw, so the setters must pass strings it accepts, such
	 * as "#3399ff".
	 */
	String bgColor = "#40000000", unselectedFontColor = "#000000",
			selectedFontColor = "#3399ff";

	/**
	 * Cached x offsets that center each letter, filled together with letterHeight.
	 */
	float[] letterPositions = new float[letterCount];
	OnTouchingLetterChangedListener touchingListener;
	/**
	 * Slot height in pixels; 0 means the metrics are not computed yet.
	 */
	float letterHeight = 0;

	public void setBgCoror(String bgColor) {
		this.bgColor = bgColor;
	}

	public void setSelectedFontColor(String selectedFontColor) {
		this.selectedFontColor = selectedFontColor;
	}

	public void setUnselectedFontColor(String unselectedFontColor) {
		this.unselectedFontColor = unselectedFontColor;
	}

	public JYSideBar(Context context) {
		super(context);
	}

	public JYSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JYSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	final static AlphaAnimation createFadeAnimation(float startAlpha, float endAlpha, int duration) {
		AlphaAnimation fadeIn = new AlphaAnimation(startAlpha, endAlpha);
		fadeIn.setDuration(duration);
		// Fill-after keeps the end alpha once the animation ends instead of snapping back.
		fadeIn.setFillAfter(true);
		return fadeIn;
	}
	
	public FadeOutTextRunnable createHideRunnable(TextView textView) {
		return new FadeOutTextRunnable(this, textView);
	}
	
	public void showSideBar(int duration) {
		setVisibility(VISIBLE);
		AlphaAnimation fadeIn = createFadeAnimation(0, 1, duration);
		startAnimation(fadeIn);
	}
	
	public void showTextView(TextView textView, int duration) {
		// An already visible view is skipped, so repeated calls don't restart the fade.
		if (textView.getVisibility() != VISIBLE) {
			textView.setVisibility(VISIBLE);
			AlphaAnimation fadeIn = createFadeAnimation(0, 1, duration);
			textView.startAnimation(fadeIn);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		int oldSelectedIndex = selectedIndex;
		// 新选中的索引
		int newSelectedIndex = (int) (y / getHeight() * letterCount);

		// Example: height 540 and y 110 give 110/540*27 = 5.5, truncated to slot 5, "F"; y at or
		// past the bottom gives 27 or more and is rejected below.
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			if (oldSelectedIndex != newSelectedIndex) {
				// Without a listener the selection never changes, so nothing is highlighted.
				if (touchingListener != null && newSelectedIndex >= 0
						&& newSelectedIndex < letterCount) {
					touchingListener
							.onTouchingLetterChanged(letters[newSelectedIndex]);
					selectedIndex = newSelectedIndex;
					invalidate();
				}
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if (oldSelectedIndex != newSelectedIndex) {
				if (touchingListener != null && newSelectedIndex >= 0
						&& newSelectedIndex < letterCount) {
					touchingListener
							.onTouchingLetterChanged(letters[newSelectedIndex]);
					selectedIndex = newSelectedIndex;
					invalidate();
				} 
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			selectedIndex = -1;

			invalidate();
			break;
		}
		}
		// Returning true without calling super claims every touch for this view.
		return true;
	}
	
	public HideSideBarRunnable getHideSideBarRunable() {
		return new HideSideBarRunnable(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.parseColor(bgColor));
		// 计算初始化letterHeight字段
		if (letterHeight == 0) {
			// If the height was 0 at the first draw, letterHeight stays 0 and this block runs
			// again on the next draw.
			int maxLetterHeight = getHeight() / letterCount;
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// 获取一个字母的大体高度
			int letterZoneHeight = (int) Math.ceil(fontMetrics.descent
					- fontMetrics.ascent);

			// Both branches use the slot height for letterHeight and differ only in text size:
			// slot minus 2 when the font fits, else the font's own height minus 2. E.g. height 540
			// gives slot 20, and a 14 px font gives text size 18.
			if (maxLetterHeight > letterZoneHeight) {
				letterHeight = maxLetterHeight;
				letterZoneHeight = maxLetterHeight - 2;
			} else {
				letterHeight = maxLetterHeight;
				letterZoneHeight = letterZoneHeight - 2;
			}

			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(letterZoneHeight);

			int width = getWidth();
			for (int i = 0; i < letterCount; i++) {
				letterPositions[i] = (width - paint.measureText(letters[i])) * .5f;
			}
		}

		for (int i = 0; i < letterCount; i++) {
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor(selectedFontColor));
				paint.setFakeBoldText(true);
			} else {
				paint.setColor(Color.parseColor(unselectedFontColor));
				paint.setFakeBoldText(false);
			}
			// Baselines sit at the bottom of each slot: with 20 px slots, "A" is at 20 and "#" at
			// 540.
			canvas.drawText(letters[i], letterPositions[i], letterHeight
					* (i + 1), paint);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.touchingListener = onTouchingLetterChangedListener;
	}

}
