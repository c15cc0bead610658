/*
 * Adapter that reads the activity's shownContacts on every call, so it must be notified whenever
 * the activity replaces that list or changes the checked set. Check marks come from
 * activity.isChecked rather than from the row. showPosition decides whether a colleague's position
 * follows the department.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.utils.ImageHelper;

/**
 * Contacts of the picker's selected group: avatar, name, department and position (or the number
 * for a phone contact), and the check mark.
 */
class SelectContactAdapter extends BaseAdapter {
	final SelectContactsActivity activity;

	SelectContactAdapter(SelectContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.shownContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.shownContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.select_contact_item, null);
		}
		ImageView img_head = ViewHolder.findCachedView(convertView, R.id.img_head);
		TextView tv_name = ViewHolder.findCachedView(convertView, R.id.tv_name);
		TextView tv_info = ViewHolder.findCachedView(convertView, R.id.tv_info);
		CheckBox cb_check = ViewHolder.findCachedView(convertView, R.id.cb_check);
		ContactBean contact = activity.shownContacts.get(position);
		tv_name.setText(contact.getName());
		// A contact without a user id has no avatar to fetch, so a default picture and its phone
		// number fill the row.
		if (contact.getUserId() == null) {
			img_head.setImageResource(R.drawable.icon_df_headimg);
			tv_info.setText(contact.getPhone());
		} else {
			ImageHelper.displayAvatar(contact.getUserId(), img_head);
			// A null office becomes "", so the text never reads "null". Office "财务部" with position
			// "会计" shows "财务部 会计"; an empty position leaves just "财务部".
			String office = contact.getOffice() == null ? "" : contact.getOffice();
			tv_info.setText(activity.showPosition && !TextUtils.isEmpty(contact.getPosition())
					? office + " " + contact.getPosition() : office);
		}
		cb_check.setChecked(activity.isChecked(contact));
		return convertView;
	}
}
