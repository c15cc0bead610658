/*
 * Feeds the activity's subordinate list to a ListView, one row per contact showing avatar, name,
 * mobile and company. Every method reads the activity's list directly, so row count and contents
 * follow that list rather than a copy.
 */
package com.obnefen.zhcrm.module.work.track;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.utils.ImageHelper;

class SubordinateListAdapter extends BaseAdapter {
	final MySubordinatesListActivity	activity;

	SubordinateListAdapter(MySubordinatesListActivity mySubordinatesListActivity)
	{
		activity = mySubordinatesListActivity;
	}

	@Override
	public int getCount()
	{
		return activity.subordinateList.size();
	}

	@Override
	public Object getItem(int i)
	{
		return activity.subordinateList.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The position doubles as the row id.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		// Recycled rows are reused and only a missing view is inflated, with no parent. Every
		// field is then rebound, so a reused row shows no stale contact.
		if (view == null)
		{
			view = LayoutInflater.from(activity).inflate(R.layout.v4_addressbook_item_layout, null);
		}
		ImageView imageview = (ImageView) ViewHolder.findCachedView(view, R.id.iv_icon);
		TextView textview = (TextView) ViewHolder.findCachedView(view, R.id.tv_name);
		TextView textview1 = (TextView) ViewHolder.findCachedView(view, R.id.tv_mobile);
		TextView textview2 = (TextView) ViewHolder.findCachedView(view, R.id.tv_company);
		ContactBean contactbean = activity.subordinateList.get(i);
		textview.setText(contactbean.getName());
		textview1.setText(contactbean.getMobile());
		textview2.setText(contactbean.getCompanyName());
		ImageHelper.displayImage(contactbean.getAvatarUrl(), imageview);
		return view;
	}
}
