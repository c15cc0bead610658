/*
 * Serves positions of activity.addressList as rows, with ids equal to positions. It marks the text
 * view whose name equals selectedName as selected and remembers that view for getSelectedView.
 */
package com.obnefen.zhcrm.module.work.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

/**
 * Rows of activity.addressList in list order; the row equal to the given name starts selected.
 */
class MapListAdapter extends BaseAdapter {
	final MapListActivity activity;
	private final String selectedName;
	private TextView selectedView;

	MapListAdapter(MapListActivity activity, String selectedName) {
		this.activity = activity;
		this.selectedName = selectedName;
	}

	/** The address view shown as selected, or null. */
	View getSelectedView() {
		return selectedView;
	}

	@Override
	public int getCount() {
		return activity.addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_map_list, parent, false);
		}
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		String name = activity.addressList.get(position);
		tv_address.setText(name);
		// A null selectedName selects nothing. With duplicate names, every matching row is
		// selected, and selectedView holds the last one bound.
		boolean selected = name.equals(selectedName);
		tv_address.setSelected(selected);
		if (selected) {
			selectedView = tv_address;
		} else if (selectedView == tv_address) {
			selectedView = null;
		}
		return convertView;
	}
}
