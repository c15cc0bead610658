package com.obnefen.zhcrm.module.features.contact.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.utils.ImageHelper;

import java.util.List;

/**
 * Grid of chosen recipients: a user shows its avatar and name, an entry with a department the
 * department's name. Unless editing, a tap removes an entry and a trailing cell adds more.
 */
public class ContactListAdapter extends BaseAdapter {
	private final Activity activity;
	private List<ContactBean> list;
	private boolean editing;

	public ContactListAdapter(Activity activity, List<ContactBean> list) {
		this.activity = activity;
		this.list = list;
	}

	public void setList(List<ContactBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** While editing the grid has no add cell and shows no remove marks. */
	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	/** Whether a user entry (not a department) with this user id and office id is shown. */
	public boolean contains(String userId, int officeId) {
		if (list == null || userId == null) {
			return false;
		}
		for (ContactBean contact : list) {
			if (contact.getDepartment() == null && userId.equals(contact.getUserId())
					&& contact.getOfficeId() == officeId) {
				return true;
			}
		}
		return false;
	}

	private int size() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getCount() {
		return editing ? size() : size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.v4_gridview_showgroupuserid, null);
		}
		ImageView img_head = ViewHolder.findCachedView(convertView, R.id.img_head);
		TextView txt_userName = ViewHolder.findCachedView(convertView, R.id.txt_userName);
		ImageView img_del = ViewHolder.findCachedView(convertView, R.id.img_del);
		if (position >= size()) {
			img_head.setImageResource(R.drawable.btn_group_adduser);
			txt_userName.setText("");
			img_del.setVisibility(View.GONE);
			return convertView;
		}
		ContactBean contact = list.get(position);
		if (contact.getDepartment() != null) {
			img_head.setImageResource(R.drawable.icon_department);
			txt_userName.setText(contact.getDepartment().getName());
		} else {
			ImageHelper.displayAvatar(contact.getUserId(), img_head);
			txt_userName.setText(contact.getName());
		}
		img_del.setVisibility(editing ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
