// Stand-in for the Baidu map SDK's MapView: draws its status, markers, my-location dot and info window plainly with Canvas.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * A Web-Mercator view of the map: a plain grid moves with the map, markers are drawn with their
 * bottom centre on their point. Dragging moves the centre (status change start/change/finish),
 * a tap on a marker or the info window reports it, the zoom buttons zoom by one level.
 */
public class MapView extends View {
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;
	private static final double TILE = 256;

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final int touchSlop;
	private boolean zoomControls = true;
	private boolean loaded;
	private boolean destroyed;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls = show;
		invalidate();
	}

	/** Nothing runs in the background, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing runs in the background, so there is nothing to pause. */
	public void onPause() {
	}

	/** Drops the overlays; the view draws and reports nothing afterwards. */
	public void onDestroy() {
		destroyed = true;
		map.clear();
		map.statusListener = null;
		map.markerClickListener = null;
		map.loadedCallback = null;
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	private static double worldSize(float zoom) {
		return TILE * Math.pow(2, zoom);
	}

	private static double mercX(double lng) {
		return (lng + 180) / 360;
	}

	private static double mercY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private static double lngOf(double x) {
		return x * 360 - 180;
	}

	private static double latOf(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}

	/** The zoom at which the box fills at most 80% of a width x height view. */
	static float zoomToFit(LatLngBounds b, int width, int height, float current) {
		double dx = Math.abs(mercX(b.northeast.longitude) - mercX(b.southwest.longitude));
		double dy = Math.abs(mercY(b.southwest.latitude) - mercY(b.northeast.latitude));
		if (width <= 0 || height <= 0 || (dx == 0 && dy == 0)) {
			return current;
		}
		double fit = Math.min(dx == 0 ? Double.MAX_VALUE : width * 0.8 / (dx * TILE),
				dy == 0 ? Double.MAX_VALUE : height * 0.8 / (dy * TILE));
		return clampZoom((float) Math.floor(Math.log(fit) / Math.log(2)));
	}

	/** Screen position of a point, or null when the point is not a number. */
	private float[] toScreen(LatLng p) {
		if (p == null || Double.isNaN(p.latitude) || Double.isNaN(p.longitude)) {
			return null;
		}
		MapStatus s = map.status;
		double world = worldSize(s.zoom);
		float x = (float) (getWidth() / 2.0 + (mercX(p.longitude) - mercX(s.target.longitude)) * world);
		float y = (float) (getHeight() / 2.0 + (mercY(p.latitude) - mercY(s.target.latitude)) * world);
		return new float[] { x, y };
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The map counts as loaded as soon as the view first has a size, because no map data is
		// fetched here; the Baidu map calls OnMapLoadedCallback only once its map has finished
		// loading.
		if (!loaded && w > 0 && h > 0) {
			loaded = true;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (map.loadedCallback != null) {
						map.loadedCallback.onMapLoaded();
					}
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This stub draws only a flat background and a grid for the map. Unlike the Baidu MapView,
		// it fetches and draws no map tiles, so roads, labels and places never appear.
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		if (destroyed) {
			return;
		}
		drawGrid(canvas);
		if (map.myLocationEnabled && map.myLocationData != null) {
			drawMyLocation(canvas, map.myLocationData);
		}
		for (Overlay o : map.overlays) {
			if (o instanceof Marker) {
				Marker m = (Marker) o;
				RectF r = markerRect(m);
				if (r == null) {
					continue;
				}
				Bitmap b = m.icon == null ? null : m.icon.getBitmap(getContext());
				if (b != null) {
					canvas.drawBitmap(b, r.left, r.top, null);
				} else {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
					canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
				}
			}
		}
		RectF info = infoWindowRect();
		if (info != null) {
			Bitmap b = map.infoWindow.bitmap.getBitmap(getContext());
			if (b != null) {
				canvas.drawBitmap(b, info.left, info.top, null);
			}
		}
		if (zoomControls) {
			drawZoomControls(canvas);
		}
	}

	private void drawGrid(Canvas canvas) {
		MapStatus s = map.status;
		double world = worldSize(s.zoom);
		double cx = mercX(s.target.longitude) * world;
		double cy = mercY(s.target.latitude) * world;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(0xD8, 0xD4, 0xCC));
		// Tile edges sit at multiples of TILE in world pixels; the first one on screen is drawn first.
		double firstX = ((getWidth() / 2.0 - cx) % TILE + TILE) % TILE;
		double firstY = ((getHeight() / 2.0 - cy) % TILE + TILE) % TILE;
		for (double x = firstX; x < getWidth(); x += TILE) {
			canvas.drawLine((float) x, 0, (float) x, getHeight(), paint);
		}
		for (double y = firstY; y < getHeight(); y += TILE) {
			canvas.drawLine(0, (float) y, getWidth(), (float) y, paint);
		}
	}

	private void drawMyLocation(Canvas canvas, MyLocationData d) {
		float[] p = toScreen(new LatLng(d.latitude, d.longitude));
		if (p == null) {
			return;
		}
		double metresPerPixel = Math.cos(Math.toRadians(d.latitude)) * 2 * Math.PI * 6378137
				/ worldSize(map.status.zoom);
		float accuracy = (float) (d.accuracy / metresPerPixel);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
		canvas.drawCircle(p[0], p[1], accuracy, paint);
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		canvas.drawCircle(p[0], p[1], 6 * density, paint);
	}

	private RectF zoomInRect() {
		float size = 40 * density, margin = 12 * density;
		float right = getWidth() - margin, bottom = getHeight() - margin - size;
		return new RectF(right - size, bottom - size, right, bottom);
	}

	private RectF zoomOutRect() {
		float size = 40 * density, margin = 12 * density;
		float right = getWidth() - margin, bottom = getHeight() - margin;
		return new RectF(right - size, bottom - size, right, bottom);
	}

	private void drawZoomControls(Canvas canvas) {
		RectF[] rects = { zoomInRect(), zoomOutRect() };
		for (int i = 0; i < rects.length; i++) {
			RectF r = rects[i];
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawRect(r, paint);
			paint.setColor(Color.DKGRAY);
			paint.setStrokeWidth(2 * density);
			float c = r.width() / 4;
			canvas.drawLine(r.centerX() - c, r.centerY(), r.centerX() + c, r.centerY(), paint);
			if (i == 0) {
				canvas.drawLine(r.centerX(), r.centerY() - c, r.centerX(), r.centerY() + c, paint);
			}
		}
	}

	/** Where a marker is drawn: its icon's bottom centre on its point, or a dot without an icon. */
	private RectF markerRect(Marker m) {
		float[] p = toScreen(m.position);
		if (p == null) {
			return null;
		}
		Bitmap b = m.icon == null ? null : m.icon.getBitmap(getContext());
		if (b == null) {
			float r = 8 * density;
			return new RectF(p[0] - r, p[1] - r, p[0] + r, p[1] + r);
		}
		return new RectF(p[0] - b.getWidth() / 2f, p[1] - b.getHeight(), p[0] + b.getWidth() / 2f, p[1]);
	}

	private RectF infoWindowRect() {
		InfoWindow w = map.infoWindow;
		if (w == null || w.bitmap == null) {
			return null;
		}
		float[] p = toScreen(w.position);
		Bitmap b = w.bitmap.getBitmap(getContext());
		if (p == null || b == null) {
			return null;
		}
		float bottom = p[1] + w.yOffset;
		return new RectF(p[0] - b.getWidth() / 2f, bottom - b.getHeight(), p[0] + b.getWidth() / 2f, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (destroyed) {
			return false;
		}
		// This stub handles only one-finger drags and taps. Unlike the Baidu map, where pinches
		// and double taps zoom by default, a pinch or double tap here leaves the zoom unchanged.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
				dragging = true;
				if (map.statusListener != null) {
					map.statusListener.onMapStatusChangeStart(map.status);
				}
			}
			if (dragging) {
				pan(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
				if (map.statusListener != null) {
					map.statusListener.onMapStatusChange(map.status);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				if (map.statusListener != null) {
					map.statusListener.onMapStatusChangeFinish(map.status);
				}
			} else {
				tap(event.getX(), event.getY());
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (map.statusListener != null) {
					map.statusListener.onMapStatusChangeFinish(map.status);
				}
			}
			return true;
		default:
			return true;
		}
	}

	/** Moves the map with the finger: the centre goes the other way. */
	private void pan(float dx, float dy) {
		MapStatus s = map.status;
		double world = worldSize(s.zoom);
		double x = mercX(s.target.longitude) - dx / world;
		double y = Math.max(0, Math.min(1, mercY(s.target.latitude) - dy / world));
		map.status = new MapStatus(new LatLng(latOf(y), lngOf(x)), s.zoom);
		invalidate();
	}

	private void tap(float x, float y) {
		MapStatus s = map.status;
		if (zoomControls && zoomInRect().contains(x, y)) {
			map.changeStatus(MapStatusUpdateFactory.newLatLngZoom(s.target, s.zoom + 1));
			return;
		}
		if (zoomControls && zoomOutRect().contains(x, y)) {
			map.changeStatus(MapStatusUpdateFactory.newLatLngZoom(s.target, s.zoom - 1));
			return;
		}
		RectF info = infoWindowRect();
		if (info != null && info.contains(x, y)) {
			if (map.infoWindow.listener != null) {
				map.infoWindow.listener.onInfoWindowClick();
			}
			return;
		}
		for (int i = map.overlays.size() - 1; i >= 0; i--) {
			Overlay o = map.overlays.get(i);
			if (o instanceof Marker) {
				RectF r = markerRect((Marker) o);
				if (r != null && r.contains(x, y)) {
					if (map.markerClickListener != null) {
						map.markerClickListener.onMarkerClick((Marker) o);
					}
					return;
				}
			}
		}
		performClick();
	}
}
