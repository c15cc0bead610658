/*
 * Shows an image through an image matrix that fitImage first sets to fit the area centred,
 * recording that scale as baseScale. Touch handling snapshots the matrix into savedMatrix when a
 * gesture starts and rebuilds matrix from it on each move, translating for one finger or scaling
 * about the finger midpoint for two, capped at MAX_ZOOM times baseScale. keepInArea runs after
 * every change to centre or clamp the image. The area size comes from screen_W and screen_H when
 * set, otherwise from the view or, through mActivity, the display.
 */
package com.obnefen.zhcrm.widget.dragimageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An image that fits the view at first, can be zoomed with two fingers (up to four times) and
 * dragged with one, and reports a plain tap through {@link ClickCallBack}.
 */
public class DragImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Activity mActivity;
	/**
	 * Zero means unset, so areaWidth and areaHeight fall back to the view or display size.
	 */
	private int screen_W, screen_H;
	private ClickCallBack imageClick;

	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float startDistance;
	/**
	 * Scale at which the image just fits; the zoom cap is relative to it and release snaps back to
	 * it.
	 */
	private float baseScale = 1f;
	private int mode = NONE;
	/**
	 * Set once a drag passes the touch slop or a pinch starts; it stops the release from counting
	 * as a tap.
	 */
	private boolean moved;
	private final int touchSlop;

	public DragImageView(Context context) {
		this(context, null);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without MATRIX scale type the image matrix set here would be ignored.
		setScaleType(ScaleType.MATRIX);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmActivity(Activity activity) {
		this.mActivity = activity;
	}

	/** Width of the area the image is shown in. */
	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		fitImage();
	}

	/** Height of the area the image is shown in. */
	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		fitImage();
	}

	public void setImageClick(ClickCallBack imageClick) {
		this.imageClick = imageClick;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private float areaWidth() {
		if (screen_W > 0) {
			return screen_W;
		}
		// When the view has a size, or no activity is known, the view width is used even if it is
		// 0, and fitImage then waits for onSizeChanged.
		if (getWidth() > 0 || mActivity == null) {
			return getWidth();
		}
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	private float areaHeight() {
		if (screen_H > 0) {
			return screen_H;
		}
		if (getHeight() > 0 || mActivity == null) {
			return getHeight();
		}
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/** Scales the image to fit the area and centres it. */
	private void fitImage() {
		if (matrix == null) {
			// called by ImageView's constructor for an android:src, before this class is set up
			return;
		}
		Drawable d = getDrawable();
		float w = areaWidth(), h = areaHeight();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || w <= 0
				|| h <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// CENTER keeps the aspect ratio: a 2000×1000 image in a 1000×1000 area is scaled by 0.5 to
		// 1000×500 and shifted down by 250.
		matrix.setRectToRect(src, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		baseScale = currentScale(matrix);
		setImageMatrix(matrix);
	}

	private static float currentScale(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits, so a second finger arrives as ACTION_POINTER_DOWN.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers closer than the slop do not start a zoom, so the gesture stays a drag and
			// startDistance never divides as a tiny number.
			if (startDistance > touchSlop) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
				moved = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				float dx = event.getX() - start.x;
				float dy = event.getY() - start.y;
				// Once past the slop, the drag keeps following the finger even when it comes back
				// near the start.
				if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
					moved = true;
					matrix.set(savedMatrix);
					matrix.postTranslate(dx, dy);
					keepInArea();
				}
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				float scale = distance(event) / startDistance;
				matrix.set(savedMatrix);
				float target = currentScale(savedMatrix) * scale;
				if (target > baseScale * MAX_ZOOM) {
					// Caps the zoom: with baseScale 0.5 and a saved scale of 1.5, a doubled finger
					// distance targets 3.0, above 2.0, so scale becomes 2.0 / 1.5 ≈ 1.33.
					scale = baseScale * MAX_ZOOM / currentScale(savedMatrix);
				}
				matrix.postScale(scale, scale, mid.x, mid.y);
				keepInArea();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The remaining finger does not drag until a new ACTION_DOWN.
			mode = NONE;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && imageClick != null) {
				imageClick.click();
			}
			// Zoomed out below the fitted size snaps back to fit when the last finger lifts.
			if (currentScale(matrix) < baseScale) {
				fitImage();
			}
			mode = NONE;
			break;
		default:
			break;
		}
		setImageMatrix(matrix);
		return true;
	}

	/** Centres an image smaller than the area and keeps a larger one from leaving its edges. */
	private void keepInArea() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float w = areaWidth(), h = areaHeight();
		float dx = 0, dy = 0;
		// A dimension smaller than the area is centred; a larger one is shifted so no gap shows at
		// an edge: an image 1200 wide with left at 50 moves by -50.
		if (rect.width() <= w) {
			dx = (w - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < w) {
			dx = w - rect.right;
		}
		if (rect.height() <= h) {
			dy = (h - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < h) {
			dy = h - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	public interface ClickCallBack {
		void click();
	}
}
