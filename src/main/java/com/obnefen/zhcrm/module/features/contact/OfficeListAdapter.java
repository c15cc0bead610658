/*
 * Adapter over a department list fixed at construction, whose check state lives on each
 * Department. getView only reflects isChecked and the depth, so code that toggles a department
 * must call notifyDataSetChanged to redraw. getDepartments exposes the same list so other code can
 * read and change it.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.Department;
import com.obnefen.zhcrm.utils.CommonUtils;

import java.util.List;

/**
 * Departments of the picker's 部门 tab with their check marks, indented by depth.
 */
class OfficeListAdapter extends BaseAdapter {
	final SelectContactsActivity activity;
	private final List<Department> departments;

	OfficeListAdapter(SelectContactsActivity activity, List<Department> departments) {
		this.activity = activity;
		this.departments = departments;
	}

	List<Department> getDepartments() {
		return departments;
	}

	@Override
	public int getCount() {
		return departments.size();
	}

	@Override
	public Department getItem(int position) {
		return departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.select_office_item, null);
		}
		TextView tv_officeName = ViewHolder.findCachedView(convertView, R.id.tv_officeName);
		CheckBox cb_office = ViewHolder.findCachedView(convertView, R.id.cb_office);
		Department department = departments.get(position);
		// Depth is the number of "/"-separated parts minus one. A path "1/5/9" gives 3 parts,
		// depth 2 and a 32 dp indent. The "所有人" entry's path "-1" gives depth 0.
		int depth = department.getPath() == null ? 0 : department.getPath().split("/").length - 1;
		tv_officeName.setPadding(CommonUtils.dpToPx(activity, 16 * depth), 0, 0, 0);
		tv_officeName.setText(department.getName());
		cb_office.setChecked(department.isChecked());
		return convertView;
	}
}
