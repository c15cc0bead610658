/*
 * Adapter over a list the fragment replaces through setData or updateData. getData returns the
 * list shown now, which the letter lookup walks. Rows expect the list sorted by initial, since a
 * letter header appears only where a row's initial differs from the row above.
 */
package com.obnefen.zhcrm.module.features.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.utils.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the address book: the initial letter above the first contact of each letter, then
 * avatar, name, and department and position (a phone contact shows its number).
 */
public class AddressBookAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Never null: setData turns null into an empty list, so getCount needs no check.
	 */
	private List<ContactBean> data = new ArrayList<ContactBean>();

	public AddressBookAdapter(Context context) {
		this.context = context;
	}

	public List<ContactBean> getData() {
		return data;
	}

	/** Shows a newly loaded list. */
	public void setData(List<ContactBean> data) {
		this.data = data == null ? new ArrayList<ContactBean>() : data;
		notifyDataSetChanged();
	}

	/** Shows a list filtered from the loaded one. */
	public void updateData(List<ContactBean> data) {
		setData(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.address_book_contact_item, null);
		}
		TextView tv_letter = ViewHolder.findCachedView(convertView, R.id.tv_letter);
		ImageView img_head = ViewHolder.findCachedView(convertView, R.id.img_head);
		TextView txt_userName = ViewHolder.findCachedView(convertView, R.id.txt_userName);
		TextView txt_office = ViewHolder.findCachedView(convertView, R.id.txt_office);
		ContactBean contact = data.get(position);
		String initial = contact.getInitial();
		// A header shows only on row 0 or where the initial changes: initials A, A, B put headers
		// on rows 0 and 2. getInitial must not return null here.
		if (position == 0 || !initial.equals(data.get(position - 1).getInitial())) {
			tv_letter.setText(initial);
			tv_letter.setVisibility(View.VISIBLE);
		} else {
			tv_letter.setVisibility(View.GONE);
		}
		txt_userName.setText(contact.getName());
		// No user id means no avatar: a default picture and the phone number replace the
		// department text.
		if (contact.getUserId() == null) {
			img_head.setImageResource(R.drawable.icon_df_headimg);
			txt_office.setText(contact.getPhone());
		} else {
			ImageHelper.displayAvatar(contact.getUserId(), img_head);
			String office = contact.getOffice() == null ? "" : contact.getOffice();
			// A null or empty position leaves the office text alone, with no trailing space.
			txt_office.setText(TextUtils.isEmpty(contact.getPosition()) ? office : office + " " + contact.getPosition());
		}
		return convertView;
	}
}
