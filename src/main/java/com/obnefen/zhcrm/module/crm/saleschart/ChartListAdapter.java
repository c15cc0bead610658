/*
 * Feeds a ListView of chart rows, each a title cell followed by a horizontally scrolling strip
 * with one TextView per key. Each row is a map: "title" gives the title, and each entry of keys
 * names the value for its column, shown through toString. Every newly inflated row's scroll view
 * is added to the shared scrollViews list, after first being aligned to the offset of the last
 * registered view, so new rows match the strip already scrolled. Position 0 is styled as a header
 * row.
 */
package com.obnefen.zhcrm.module.crm.saleschart;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.widget.scrollview.CHScrollView2;

import java.util.List;
import java.util.Map;

public class ChartListAdapter extends BaseAdapter {
	private Context context;
	private String[] keys;
	private List<? extends Map<String, ?>> rows;
	private List<CHScrollView2> scrollViews;
	private ListView listView;

	public ChartListAdapter(final Context context,
							List<? extends Map<String, ?>> items,
							List<CHScrollView2> scrollViews, ListView listView,
							String[] keys) {
		super();
		this.context = context;
		this.rows = items;
		this.scrollViews = scrollViews;
		this.listView = listView;
		this.keys = keys;
	}

	// new rows take over the horizontal offset of the last registered row
	public void syncScrollPosition(CHScrollView2 scrollView,
								   final List<CHScrollView2> scrollViews,
								   final ListView listView) {
		// With no views registered yet there is no offset to copy, so the new view is only added.
		if (!scrollViews.isEmpty()) {
			int scrollX = scrollViews.get(scrollViews.size() - 1).getScrollX();
			if (scrollX != 0) {
				// Posted to the list so the scroll runs later rather than during inflation. For
				// example, a last offset of 120 px makes the new row scroll to x=120; an offset of
				// zero needs no scroll.
				listView.post(new ScrollRunnable(this, scrollView, scrollX));
			}
		}
		// Added after the offset is read, so the new view never copies its own offset.
		scrollViews.add(scrollView);
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds a row only when convertView is null; recycled rows reuse their ViewHolder and get
	 * only new text and colours. Each row map must hold "title" and every key with a non-null
	 * value, since toString is called on each.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.common_item_hlistview, null);

			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_lay);
			holder.scrollView = (CHScrollView2) convertView.findViewById(R.id.item_chscroll_scroll);
			holder.divider = convertView.findViewById(R.id.line);

            // 注意：这段代码放在convertView.setTag(holder);前面
			for (int i = 0; i < keys.length; i++) {
				TextView tv = new TextView(context);
				tv.setTextColor(context.getResources().getColor(R.color.color_2));
				tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				tv.setSingleLine(true);
				// Each column is 60 dp wide, so the strip grows by 60 dp per key.
				tv.setWidth(CommonUtils.dpToPx(context, 60.0F));
				holder.container.addView(tv);
			}

			holder.cells = new TextView[keys.length];
			holder.title = (TextView) convertView.findViewById(R.id.item_titlev);
			// Cells are read back as the first keys.length children of the container in order,
			// which ties each column to its key by index.
			for (int i = 0; i < keys.length; i++) {
				holder.cells[i] = (TextView) holder.container.getChildAt(i);
			}
            convertView.setTag(holder);

            CHScrollView2 tempScrollView = (CHScrollView2) convertView.findViewById(R.id.item_chscroll_scroll);
			// Only newly inflated rows are registered, so the list grows with created views, not
			// with positions.
			syncScrollPosition(tempScrollView, scrollViews, listView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(rows.get(position).get("title").toString());
		for (int i = 0; i < keys.length; i++) {
			holder.cells[i].setText(rows.get(position).get(keys[i]).toString());
		}
		// Row 0 gets the header colour and hides its divider. Every other row resets both, which a
		// recycled former header view needs.
		if(position==0){
            holder.title.setBackgroundColor(context.getResources().getColor(R.color.list_ou_time));
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.title.setBackgroundColor(context.getResources().getColor(R.color.color_12));
            holder.divider.setVisibility(View.VISIBLE);
        }
		// Odd and even positions get different strip colours; for example, rows 1 and 3 both use
		// color_18.
		if (position % 2 != 0) {
            holder.scrollView.setBackgroundColor(context.getResources().getColor(R.color.color_18));
		}else{
            holder.scrollView.setBackgroundColor(context.getResources().getColor(R.color.list_ou_time));
        }

		return convertView;
	}
}
