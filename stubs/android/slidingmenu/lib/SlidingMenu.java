// Stand-in for the SlidingMenu library's SlidingMenu: a menu view beside the content, shown or hidden.
package slidingmenu.lib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The menu ("behind") fills the width less the behind offset, at the left (mode 0) or right
 * (mode 1) edge; showing it slides the content aside by that width while the menu fades in.
 * Touch modes above the content: 0 a fling from the edge, 1 a fling anywhere, 2 none. While the
 * menu shows, a tap on the visible part of the content closes it.
 */
public class SlidingMenu extends FrameLayout {
	static final int LEFT = 0;
	static final int RIGHT = 1;
	static final int TOUCHMODE_MARGIN = 0;
	static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final GestureDetector gestures;
	private final int edgeWidth;
	private int mode = LEFT;
	private int behindOffset;
	private float fadeDegree;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
		edgeWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (e1 == null || Math.abs(vx) <= Math.abs(vy)) {
					return false;
				}
				boolean towardsMenu = mode == LEFT ? vx > 0 : vx < 0;
				if (towardsMenu && !menuShowing && startsInTouchArea(e1)) {
					showMenu();
					return true;
				}
				if (!towardsMenu && menuShowing) {
					showContent();
					return true;
				}
				return false;
			}
		});
	}

	/** 0: menu at the left edge, 1: at the right edge. */
	public void setMode(int mode) {
		this.mode = mode == RIGHT ? RIGHT : LEFT;
		requestLayout();
	}

	/** How much of the content stays visible while the menu shows, in pixels. */
	public void setBehindOffset(int offset) {
		this.behindOffset = offset;
		requestLayout();
	}

	/** How dark the menu starts when it fades in, 0 to 1. */
	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	/** 0: open by a fling from the edge, 1: by a fling anywhere, 2: not by touch. */
	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	/** Whether the menu shows. */
	public boolean c() {
		return menuShowing;
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		if (menuShowing) {
			return;
		}
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		behind.setAlpha(1 - fadeDegree);
		behind.animate().alpha(1).setDuration(250).start();
		above.animate().translationX(mode == LEFT ? menuWidth() : -menuWidth()).setDuration(250).start();
	}

	/** Hides the menu. */
	public void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		behind.animate().alpha(1 - fadeDegree).setDuration(250).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (!menuShowing) {
					behind.setVisibility(View.INVISIBLE);
				}
			}
		}).start();
		above.animate().translationX(0).setDuration(250).start();
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - behindOffset), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		int menuWidth = behind.getMeasuredWidth();
		if (mode == LEFT) {
			behind.layout(0, 0, menuWidth, height);
		} else {
			behind.layout(width - menuWidth, 0, width, height);
		}
		above.layout(0, 0, width, height);
		if (menuShowing) {
			above.setTranslationX(mode == LEFT ? menuWidth : -menuWidth);
		}
	}

	private boolean startsInTouchArea(MotionEvent e) {
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		if (touchModeAbove == TOUCHMODE_MARGIN) {
			return mode == LEFT ? e.getX() < edgeWidth : e.getX() > getWidth() - edgeWidth;
		}
		return false;
	}

	private boolean onVisibleContent(MotionEvent e) {
		float x = e.getX();
		return mode == LEFT ? x >= menuWidth() : x <= getWidth() - menuWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		gestures.onTouchEvent(e);
		// While the menu shows, touches on the content strip close it instead of reaching it.
		return menuShowing && onVisibleContent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		gestures.onTouchEvent(e);
		if (menuShowing && e.getActionMasked() == MotionEvent.ACTION_UP && onVisibleContent(e)) {
			showContent();
		}
		return true;
	}
}
