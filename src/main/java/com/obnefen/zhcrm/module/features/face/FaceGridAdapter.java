package com.obnefen.zhcrm.module.features.face;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.FeedKind;
import com.obnefen.zhcrm.bean.SettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a face panel: a grid of face images. Also builds the pages and page dots that
 * FaceFragment and FaceExpressionView show.
 */
class FaceGridAdapter extends BaseAdapter {
	/** Faces per page; a page of static faces also ends with the delete key. */
	static final int PAGE_SIZE = 20;
	static final int COLUMNS = 7;

	private final Context context;
	private final List<SettingItem> items;

	FaceGridAdapter(Context context, List<SettingItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Splits the face list (lines "drawableName,code", as the emoji assets hold them) into pages.
	 * A line whose drawable does not exist is skipped.
	 */
	static List<FaceGridAdapter> buildAdapters(Context context, List<String> lines, FeedKind kind, boolean deleteKey) {
		List<SettingItem> faces = new ArrayList<SettingItem>();
		if (lines != null) {
			for (String line : lines) {
				int comma = line.indexOf(',');
				if (comma <= 0) {
					continue;
				}
				int resId = context.getResources().getIdentifier(line.substring(0, comma).trim(), "drawable",
						context.getPackageName());
				if (resId == 0) {
					continue;
				}
				SettingItem item = new SettingItem();
				item.setId(resId);
				item.setTitle(line.substring(comma + 1).trim());
				item.setKind(kind);
				faces.add(item);
			}
		}
		List<FaceGridAdapter> adapters = new ArrayList<FaceGridAdapter>();
		for (int start = 0; start < faces.size(); start += PAGE_SIZE) {
			List<SettingItem> page = new ArrayList<SettingItem>(faces.subList(start, Math.min(start + PAGE_SIZE, faces.size())));
			if (deleteKey) {
				SettingItem delete = new SettingItem();
				delete.setId(R.drawable.face_btn_del_icon);
				delete.setKind(FeedKind.State);
				page.add(delete);
			}
			adapters.add(new FaceGridAdapter(context, page));
		}
		return adapters;
	}

	static GridView createGrid(Context context, FaceGridAdapter adapter, AdapterView.OnItemClickListener listener) {
		GridView grid = new GridView(context);
		grid.setNumColumns(COLUMNS);
		grid.setGravity(Gravity.CENTER);
		grid.setSelector(android.R.color.transparent);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(listener);
		return grid;
	}

	/** Marks dot index of the dots in the bar. */
	static void selectDot(LinearLayout dots, int index) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			dots.getChildAt(i).setBackgroundColor(i == index ? Color.DKGRAY : Color.LTGRAY);
		}
	}

	/** Fills the bar with one dot per page. */
	static void setDots(LinearLayout dots, int count) {
		dots.removeAllViews();
		int size = (int) (6 * dots.getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(dots.getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, size / 2, size / 2, size / 2);
			dots.addView(dot, params);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			int size = (int) (40 * context.getResources().getDisplayMetrics().density);
			view = new ImageView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			view.setPadding(size / 8, size / 8, size / 8, size / 8);
		}
		view.setImageResource(items.get(position).getId());
		return view;
	}
}
