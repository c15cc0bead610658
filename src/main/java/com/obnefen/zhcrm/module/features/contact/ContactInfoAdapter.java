package com.obnefen.zhcrm.module.features.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;

/**
 * Detail rows of the contact (activity.objlist): label and value. A phone or mobile row opens
 * the phone actions (dial, meeting, message, save to the phone's contacts).
 */
class ContactInfoAdapter extends BaseAdapter {
	final ContactsDetailsActivity activity;

	ContactInfoAdapter(ContactsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.objlist == null ? 0 : activity.objlist.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.objlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The labels of ContactBean.getInfoMap that hold phone numbers. */
	static boolean isPhone(String label) {
		return label.startsWith("手机") || label.endsWith("电话");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.v4_lv_contact_info_item, null);
		}
		TextView tv_name = ViewHolder.findCachedView(convertView, R.id.tv_name);
		TextView tv_number = ViewHolder.findCachedView(convertView, R.id.tv_number);
		ContactInfo info = activity.objlist.get(position);
		tv_name.setText(info.name);
		tv_number.setText(info.number);
		if (isPhone(info.name)) {
			convertView.setOnClickListener(new ContactPhoneClickListener(activity, info.number, activity.contact.getName()));
		} else {
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		return convertView;
	}
}
