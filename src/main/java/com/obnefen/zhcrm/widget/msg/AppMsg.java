/*
 * Builds a styled TextView from the text and Style. show() adds it to the activity's content frame
 * at the chosen gravity and posts its removal after the duration. setDuration and setLayoutGravity
 * only take effect if called before show(), which reads both once.
 */
package com.obnefen.zhcrm.widget.msg;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short message laid over the activity's content for a while, then removed.
 */
public class AppMsg {

	/** Look of a message: its background colour and how long it stays, in milliseconds. */
	public static class Style {
		final int background;
		final int duration;

		Style(int background, int duration) {
			this.background = background;
			this.duration = duration;
		}
	}

	public static final Style STYLE_INFO = new Style(Color.parseColor("#cc333333"), 3000);

	private final Activity activity;
	private final TextView view;
	private int duration;
	private int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

	private AppMsg(Activity activity, CharSequence text, Style style) {
		this.activity = activity;
		this.duration = style.duration;
		view = new TextView(activity);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(style.background);
		// 12 dp of padding: density turns dp into pixels, so on a density 2.0 screen pad is 24 px
		// on every side.
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
	}

	public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
		return new AppMsg(activity, text, style);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setLayoutGravity(int gravity) {
		this.gravity = gravity;
	}

	public void show() {
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(view, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
		// The removal is posted on the view itself, so it runs on the UI thread duration
		// milliseconds later; content is captured as final for the runnable.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				content.removeView(view);
			}
		}, duration);
	}
}
