/*
 * Adapts a fixed string array to rows of the menu item layout; getItem returns the label and each
 * row's id is its position.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

/**
 * One text row per label, for the notice filter popup.
 */
class TextItemAdapter extends BaseAdapter {
	final MsgListActivity activity;
	final String[] items;

	TextItemAdapter(MsgListActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only inflated when none is given, so the label text is set
		// again on every call.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.view_menu_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_menu)).setText(items[position]);
		return convertView;
	}
}
