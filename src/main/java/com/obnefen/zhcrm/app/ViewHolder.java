/*
 * Row cache for list adapters: a holder inflates one row layout, tags the root view with itself,
 * and memoizes child lookups by id in a SparseArray. create reuses the holder stored on a recycled
 * view. The chainable setters look up a child and set its image, text, spannable text or click
 * listener.
 */
package com.obnefen.zhcrm.app;

import android.content.Context;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

	private final SparseArray<View> views;

	private int position;

	private View rootView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		this.views = new SparseArray<View>();
		rootView = LayoutInflater.from(context).inflate(layoutId,parent, false);
		rootView.setTag(this);
	}
	
	/**
	 * Static variant that keeps its cache in the layout view's tag, so that tag must be null or a
	 * SparseArray. An id that is not found is cached as null and searched again on the next call.
	 */
	public static <T extends View> T findCachedView(View layoutView, int resId) {
		SparseArray<View> cache = (SparseArray<View>) layoutView.getTag();
		if (cache == null) {
			cache = new SparseArray<View>();
			layoutView.setTag(cache);
		}
		View childView = cache.get(resId);
		if (childView == null) {
			childView = layoutView.findViewById(resId);
			cache.put(resId, childView);
		}
		return (T) childView;
	}
	

	/**
	 * A non-null convertView must have come from this class, since its tag is cast back to the
	 * holder.
	 */
	public static ViewHolder create(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * A missing id yields null, and because a cached null reads as absent, it is looked up again
	 * on the next call.
	 */
	public <T extends View> T findView(int resId) {
		View v = views.get(resId);
		if (v == null) {
			v = rootView.findViewById(resId);
			views.put(resId, v);
		}
		return (T) v;
	}

	public ViewHolder setImageResource2(int resId, int resImg) {
		ImageView img = findView(resId);
		img.setImageResource(resImg);
		return this;
	}

	public ViewHolder setText2(int resId, CharSequence text) {
		TextView txt = findView(resId);
		txt.setText(text);
		return this;
	}

	public ViewHolder setSpannableText(int resId, SpannableString text, int duration) {
		TextView txt = findView(resId);
		txt.setText(text, TextView.BufferType.SPANNABLE);
		return this;
	}

	public ViewHolder setItemClickListener(int resId, View.OnClickListener listener) {
		TextView txtBtn = findView(resId);
		txtBtn.setOnClickListener(listener);
		return this;
	}
}
