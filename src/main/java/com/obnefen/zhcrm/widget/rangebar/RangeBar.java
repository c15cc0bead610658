/*
 * Draws a grey bar with evenly spaced tick dots and labels, and a blue segment and two thumbs for
 * the chosen range. On a touch, the nearer thumb is picked and moveThumb snaps it to the nearest
 * tick, keeping the two thumbs on different ticks; setThumbIndices then stores the indices,
 * redraws and notifies. All geometry reads the current width, so tick positions mean something
 * only after layout.
 */
package com.obnefen.zhcrm.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obnefen.zhcrm.widget.filtrate.MutilMenuView;

import java.util.ArrayList;

/**
 * A bar of evenly spaced ticks with two thumbs that snap to ticks. The left thumb always stays
 * left of the right one. Moving a thumb to another tick reports both tick indices.
 */
public class RangeBar extends View {

	/** The filter menu whose range this bar edits at the moment. */
	public MutilMenuView.Menu menu;

	/**
	 * Labels are indexed like ticks: entries past tickCount are not drawn, and ticks without an
	 * entry stay unlabelled.
	 */
	private ArrayList<String> rangeList = new ArrayList<String>();
	private int tickCount = 2;
	private int leftIndex = 0;
	private int rightIndex = 1;
	private OnRangeBarChangeListener listener;

	private final float density;
	private final float thumbRadius;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 0: no thumb held, 1: left thumb, 2: right thumb. */
	private int pressedThumb = 0;

	public RangeBar(Context context) {
		this(context, null);
	}

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		thumbRadius = 10 * density;
		barPaint.setColor(Color.parseColor("#dddddd"));
		barPaint.setStrokeWidth(2 * density);
		rangePaint.setColor(Color.parseColor("#2e8ae6"));
		rangePaint.setStrokeWidth(3 * density);
		thumbPaint.setColor(Color.parseColor("#2e8ae6"));
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Labels drawn under the ticks, one for each tick. */
	public void setRangeList(ArrayList<String> rangeList) {
		this.rangeList = rangeList;
		invalidate();
	}

	/** Sets the number of ticks (at least 2) and puts the thumbs on the two ends. */
	public void setTickCount(int tickCount) {
		// tickCount - 1 is the divisor in tickDistance, so a minimum of 2 keeps it positive.
		this.tickCount = Math.max(2, tickCount);
		leftIndex = 0;
		rightIndex = this.tickCount - 1;
		invalidate();
	}

	public void setThumbIndices(int leftIndex, int rightIndex) {
		setThumbIndices(leftIndex, rightIndex, true);
	}

	/** Moves both thumbs; the listener hears of it only when notify is true. */
	public void setThumbIndices(int leftIndex, int rightIndex, boolean notify) {
		this.leftIndex = clamp(leftIndex);
		// The right index is raised to at least the left one, so setThumbIndices(3, 1) with more
		// than 4 ticks leaves both thumbs on tick 3.
		this.rightIndex = Math.max(this.leftIndex, clamp(rightIndex));
		invalidate();
		if (notify && listener != null) {
			listener.onIndexChangeListener(this, this.leftIndex, this.rightIndex);
		}
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
		this.listener = listener;
	}

	private int clamp(int index) {
		return Math.max(0, Math.min(tickCount - 1, index));
	}

	private float barLeft() {
		return getPaddingLeft() + thumbRadius * 2;
	}

	private float tickDistance() {
		float barWidth = getWidth() - getPaddingRight() - thumbRadius * 2 - barLeft();
		// Example: width 320 px, no padding, density 2 (thumbRadius 20): barLeft is 40, the bar is
		// 320 - 40 - 40 = 240 wide, and with 5 ticks the spacing is 60 px.
		return barWidth / (tickCount - 1);
	}

	/** x of the tick at index. */
	float tickX(int index) {
		return barLeft() + index * tickDistance();
	}

	/** The tick nearest to x. */
	private int indexAt(float x) {
		// Rounds to the nearest tick and clamps, so touches past either end land on an end tick;
		// with the numbers above, x = 125 gives (125 - 40) / 60 ≈ 1.42, which is tick 1.
		return clamp(Math.round((x - barLeft()) / tickDistance()));
	}

	private float barY() {
		return getPaddingTop() + thumbRadius * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height covers the bar's offset, one thumb diameter below the bar, the label text
		// size and a 4 dp gap; the width is whatever the parent offers.
		int height = (int) (barY() + thumbRadius * 2 + textPaint.getTextSize() + 4 * density)
				+ getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = barY();
		canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, barPaint);
		canvas.drawLine(tickX(leftIndex), y, tickX(rightIndex), y, rangePaint);
		float labelY = y + thumbRadius * 2 + textPaint.getTextSize();
		for (int i = 0; i < tickCount; i++) {
			float x = tickX(i);
			canvas.drawCircle(x, y, 2 * density, barPaint);
			if (rangeList != null && i < rangeList.size()) {
				canvas.drawText(rangeList.get(i), x, labelY, textPaint);
			}
		}
		canvas.drawCircle(tickX(leftIndex), y, thumbRadius, thumbPaint);
		canvas.drawCircle(tickX(rightIndex), y, thumbRadius, thumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float toLeft = Math.abs(x - tickX(leftIndex));
			float toRight = Math.abs(x - tickX(rightIndex));
			// When the distances are equal (both thumbs on one tick), a touch left of them takes
			// the left thumb and any other touch takes the right one, so the pair can be pulled
			// apart in either direction.
			if (toLeft < toRight || (toLeft == toRight && x < tickX(leftIndex))) {
				pressedThumb = 1;
			} else {
				pressedThumb = 2;
			}
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the drag while a thumb is held; this
				// is undone on up or cancel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveThumb(x);
			pressedThumb = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void moveThumb(float x) {
		int index = indexAt(x);
		int left = leftIndex;
		int right = rightIndex;
		if (pressedThumb == 1) {
			// The left thumb stops one tick before the right one; e.g. with the right thumb on 2,
			// a drag to tick 4 leaves the left thumb on 1.
			left = Math.min(index, rightIndex - 1);
			left = Math.max(0, left);
		} else if (pressedThumb == 2) {
			right = Math.max(index, leftIndex + 1);
			right = Math.min(tickCount - 1, right);
		}
		// Only a change of tick reaches setThumbIndices, so moves within one tick neither redraw
		// nor call the listener.
		if (left != leftIndex || right != rightIndex) {
			setThumbIndices(left, right, true);
		}
	}

	public interface OnRangeBarChangeListener {
		void onIndexChangeListener(RangeBar rangeBar, int minIndex, int maxIndex);
	}
}
