package com.obnefen.zhcrm.widget.tabview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.widget.tabview.bean.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A grouped table of rows, stacked vertically with dividers. Rows are added first and shown by
 * {@link #commit()}; a click on a clickable row reports its index in adding order.
 */
public class UITableView extends LinearLayout {

	private final List<ViewItem> items = new ArrayList<ViewItem>();
	private ClickListener clickListener;

	public UITableView(Context context) {
		this(context, null);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Adds a row showing one line of text. */
	public void addBasicItem(String title) {
		View row = LayoutInflater.from(getContext()).inflate(R.layout.uitableview_basic_item,
				this, false);
		((TextView) row.findViewById(R.id.tv_item_title)).setText(title);
		items.add(new ViewItem(row));
	}

	/** Puts the added rows on screen. */
	public void commit() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				View divider = new View(getContext());
				divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
				addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			}
			ViewItem item = items.get(i);
			View row = item.getView();
			if (item.isClickable()) {
				row.setOnClickListener(new RowClick(i));
			}
			addView(row);
		}
	}

	public void setClickListener(ClickListener listener) {
		this.clickListener = listener;
	}

	private class RowClick implements OnClickListener {
		private final int index;

		RowClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.onClick(index);
			}
		}
	}

	public interface ClickListener {
		void onClick(int index);
	}
}
