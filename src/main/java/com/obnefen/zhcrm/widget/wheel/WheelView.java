/*
 * Draws a vertical list of adapter strings with the selected one between two lines, and moves it
 * by drags, flings and animated jumps. All three paths end in doScroll, which adds pixels to
 * scrollingOffset and turns each full row, or more than half a row, into a change of currentItem
 * that changing listeners hear about. Flings and snaps run on a Scroller that computeScroll polls
 * each frame. Once the finger is up and the scroller stops, justify snaps the offset to zero, and
 * only then are scroll listeners told scrolling finished. A tap that never crossed the touch slop
 * is mapped to a row and reported to click listeners.
 */
package com.obnefen.zhcrm.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.obnefen.zhcrm.widget.wheel.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮：拖动或甩动选择一项，松手后停在最近的一项；点击某项回调 OnWheelClickedListener
 */
public class WheelView extends View {
	/** 可见行数（奇数，中间一行为选中项） */
	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	/** 当前项相对中线的偏移（像素），向下为正 */
	private int scrollingOffset;

	/**
	 * Row height, 40dp in pixels; offsets, measuring and tap positions are all counted in
	 * multiples of it.
	 */
	private final int itemHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private final Scroller scroller;
	/**
	 * Scroller positions are absolute from zero, so the last one read is kept to turn each frame
	 * into a delta; it is reset to 0 before every new scroll.
	 */
	private int lastScrollY;
	/**
	 * True from the first startScrolling to finishScrolling, so start and finish listeners fire
	 * once per gesture however often those are called.
	 */
	private boolean scrollingPerformed;
	/**
	 * Set while the scroller runs a snap (justify or an animated setCurrentItem), so computeScroll
	 * ends scrolling when it stops instead of snapping again.
	 */
	private boolean justifying;
	/**
	 * Non-null only between ACTION_DOWN and ACTION_UP/CANCEL; isTouching uses that to hold off
	 * snapping while a finger is down.
	 */
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private float downY;
	private final int touchSlop;

	/**
	 * Listeners are added without a duplicate check, so one added twice is called twice.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * animated 为 true 时滚动过去，滚动开始和结束都会通知 OnWheelScrollListener
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Wraps negatives too: with 12 items, -1 becomes ((-1 % 12) + 12) % 12 = 11.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index == currentItem && scrollingOffset == 0) {
			return;
		}
		if (animated) {
			// Example with 12 items: going from 11 to 1 gives 1 - 11 = -10, below -6, so it
			// becomes +2 and the wheel rolls two rows forward through 0.
			int distance = index - currentItem;
			if (cyclic) {
				// 循环时走较近的一边
				if (distance > count / 2) {
					distance -= count;
				} else if (distance < -count / 2) {
					distance += count;
				}
			}
			startScrolling();
			lastScrollY = 0;
			justifying = true;
			scroller.forceFinished(true);
			// Negative y moves rows up and brings later items to the center, hence the minus;
			// subtracting the current offset makes the run end exactly on the center line.
			scroller.startScroll(0, 0, 0, -distance * itemHeight - scrollingOffset);
			invalidate();
		} else {
			scrollingOffset = 0;
			changeItem(index);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * Listeners hear only real changes, with the old and the new index.
	 */
	private void changeItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void startScrolling() {
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/**
	 * 滚动 delta 像素（向下为正），越过半行就换成相邻的项
	 */
	private void doScroll(int delta) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero, then a remainder over half a row rounds away
		// from it. Example with 120px rows, item 5, offset 0, delta 200: shift 1, remainder 80 >
		// 60 so shift 2, item 3 becomes current, and the offset left is 200 - 240 = -40, the same
		// place on screen.
		int shift = scrollingOffset / itemHeight;
		int remainder = scrollingOffset % itemHeight;
		if (Math.abs(remainder) > itemHeight / 2) {
			shift += remainder > 0 ? 1 : -1;
		}
		// A positive offset moves rows down, so earlier items reach the center.
		int pos = currentItem - shift;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// At the first item the shift stops at item 0 and the offset may pass it by at most
			// half a row: item 1 with delta 300 gives pos -1, so shift 1, offset min(300, 180) =
			// 180, then 60 after the subtraction below.
			shift = currentItem;
			pos = 0;
			scrollingOffset = Math.min(scrollingOffset, shift * itemHeight + itemHeight / 2);
		} else if (pos >= count) {
			// Mirror of the case above for the last item.
			shift = currentItem - count + 1;
			pos = count - 1;
			scrollingOffset = Math.max(scrollingOffset, shift * itemHeight - itemHeight / 2);
		}
		// Leaves the offset within about half a row of the new current item.
		scrollingOffset -= shift * itemHeight;
		changeItem(pos);
		invalidate();
	}

	/** 松手后回到最近一项的中线 */
	private void justify() {
		// Scrolls by the opposite of the offset so the current item lands on the center line; with
		// no offset there is nothing to animate and scrolling ends at once.
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			justifying = true;
			scroller.startScroll(0, 0, 0, -scrollingOffset);
			invalidate();
		} else {
			justifying = false;
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		// Called while drawing; while the scroller runs, each call feeds the new pixels into
		// doScroll and posts another frame.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				postInvalidate();
				return;
			}
		}
		// Reached when the scroller is idle or has just stopped. With the finger up, a finished
		// snap ends scrolling, and anything else, such as the end of a fling, starts a snap.
		if (scrollingPerformed && !isTouching()) {
			if (justifying && scrollingOffset == 0) {
				justifying = false;
				finishScrolling();
			} else {
				justify();
			}
		}
	}

	private boolean isTouching() {
		return velocityTracker != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null) {
					// Keeps parent scroll containers from taking over the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// A touch stops a running fling or snap where it is.
				scroller.forceFinished(true);
				justifying = false;
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
				lastTouchY = event.getY();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (velocityTracker == null) {
					break;
				}
				velocityTracker.addMovement(event);
				int delta = (int) (event.getY() - lastTouchY);
				// Drags start only after the finger has moved more than the touch slop from where
				// it went down; lastTouchY stays put until then, so the first step carries the
				// whole movement.
				if (delta != 0 && (scrollingPerformed || Math.abs(event.getY() - downY) > touchSlop)) {
					startScrolling();
					lastTouchY = event.getY();
					doScroll(delta);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (velocityTracker == null) {
					break;
				}
				velocityTracker.addMovement(event);
				// Velocity in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				// The tracker is released and nulled before the scroller starts, so computeScroll
				// sees the finger as up and may snap.
				velocityTracker.recycle();
				velocityTracker = null;
				if (scrollingPerformed) {
					if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
						lastScrollY = 0;
						justifying = false;
						// Almost unbounded range; doScroll itself stops a non-cyclic wheel at its
						// ends.
						scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
						invalidate();
					} else {
						justify();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					itemClicked(event.getY());
				}
				break;
		}
		return true;
	}

	/** 点击位置换算成项，通知 OnWheelClickedListener */
	private void itemClicked(float y) {
		// Rows from the center, rounded: with 600px height, 120px rows and no offset, a tap at y
		// 430 gives round(130 / 120) = 1, the item below the current one.
		int rows = Math.round((y - getHeight() / 2f - scrollingOffset) / itemHeight);
		int index = currentItem + rows;
		int count = itemsCount();
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onItemClicked(this, index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width limit, the width of two rows' height is used.
			width = itemHeight * 2;
		}
		// Defaults to VISIBLE_ITEMS rows; an exact height replaces it, an upper limit can shrink
		// it.
		int height = itemHeight * VISIBLE_ITEMS;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// The two lines bracket the center row and are drawn even with no items.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (count == 0) {
			return;
		}
		textPaint.setColor(adapter.getTextColor());
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative, so this offset puts the text's vertical middle on y.
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// Three rows on each side, one more than the five visible, so a row sliding in from an
		// edge is drawn before it is fully on screen.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int row = -half; row <= half; row++) {
			int index = currentItem + row;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + row * itemHeight + scrollingOffset;
			// 离中线越远越淡
			float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
			// Fades over 3.5 rows: one row off gives a distance of about 0.29 and alpha 204; at
			// 3.5 rows and beyond alpha stays at 76.
			textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
			canvas.drawText(adapter.getItem(index), centerX, y + baseline, textPaint);
		}
		// Restores full opacity, since the paint is reused on the next draw.
		textPaint.setAlpha(255);
	}
}
