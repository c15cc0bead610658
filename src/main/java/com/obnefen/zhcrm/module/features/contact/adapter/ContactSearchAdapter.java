/*
 * Read-only adapter over the list given at construction. The dialer reads rows back through
 * getContact, which returns null rather than throwing for a bad position or a null list.
 */
package com.obnefen.zhcrm.module.features.contact.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.module.more.phone.DialActivity;

import java.util.List;

/**
 * Contacts found by the dialer's search: name and the number to dial.
 */
public class ContactSearchAdapter extends BaseAdapter {
	private final DialActivity activity;
	private final List<ContactBean> contacts;

	public ContactSearchAdapter(DialActivity activity, List<ContactBean> contacts) {
		this.activity = activity;
		this.contacts = contacts;
	}

	/** The contact of a row, or null for a position outside the list. */
	public ContactBean getContact(int position) {
		// With 3 contacts, positions -1 and 3 both give null.
		return contacts == null || position < 0 || position >= contacts.size() ? null : contacts.get(position);
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.contact_search_item, null);
		}
		TextView tv_name = ViewHolder.findCachedView(convertView, R.id.tv_name);
		TextView tv_number = ViewHolder.findCachedView(convertView, R.id.tv_number);
		// Unlike getContact, this indexes directly. ListView only asks for positions below
		// getCount, which is 0 for a null list.
		ContactBean contact = contacts.get(position);
		tv_name.setText(contact.getName());
		// getNumber supplies the shown number, not getPhone or getMobile.
		tv_number.setText(contact.getNumber());
		return convertView;
	}
}
