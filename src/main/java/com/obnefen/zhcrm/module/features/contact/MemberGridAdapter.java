/*
 * Lays out a grid of member avatars followed by add and remove buttons. getCount pads the list to
 * a multiple of four, leaving room for both buttons in choose mode 1 or for the add button in mode
 * 2. getView draws members first, the add button at index items.size(), the remove button right
 * after it, and blank cells after that. In select mode each member cell shows a delete badge and
 * the buttons are hidden.
 */
package com.obnefen.zhcrm.module.features.contact;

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

class MemberGridAdapter extends BaseAdapter {

    private List<ContactBean> items;
    private int tagPosition;
    ObjectChooseUserActivity activity;
    boolean selectMode;

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        int count = items == null ? 0 : items.size();
        // 添加加减按钮占位
        if (activity.chooseMode == 1) {

            // Adding 5 and rounding down to a multiple of four always leaves at least two extra
            // cells: 6 members give 11, then 8, so cell 6 is add and cell 7 is remove; 7 members
            // give 12, with three blank cells after the buttons.
            count += 5;
            count = (count / 4) * 4;
        } else if (activity.chooseMode == 2) {
            // Mode 2 needs only the add cell: adding 4 and rounding down leaves at least one extra
            // cell, e.g. 5 members give 9, then 8.
            count += 4;
            count = (count / 4) * 4;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && !items.isEmpty()) {
            // Positions past the members are button or blank cells, returned as their Integer
            // position.
            if (position >= items.size())
                return Integer.valueOf(position);

            return items.get(position);
        } else {
            return Integer.valueOf(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity.getActivity(),
                    R.layout.v4_gridview_showgroupuserid, null);
        }
        ImageView imageView = ViewHolder.findCachedView(convertView,
                R.id.img_head);
        TextView textView = ViewHolder.findCachedView(convertView,
                R.id.txt_userName);
        ImageView remove = ViewHolder.findCachedView(convertView, R.id.img_del);
        if (position == items.size()) {
            // 添加按钮
            remove.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.drawable.btn_group_adduser);
            // The add cell is visible only in modes 1 and 2, and only while selectMode is off.
            if (activity.chooseMode == 2
                    || activity.chooseMode == 1) {
                imageView.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            textView.setVisibility(View.INVISIBLE);
            remove.setTag(this.tagPosition);
        } else if (position == items.size() + 1) {
            // 删除按钮
            remove.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.drawable.btn_groupuser_minus);
            // The remove cell is visible only in mode 1, outside select mode.
            if (activity.chooseMode == 1) {
                imageView.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            textView.setVisibility(View.INVISIBLE);
            remove.setTag(this.tagPosition);
        } else if (position < items.size()){
            ContactBean contact = items.get(position);
            if (selectMode) {
                remove.setVisibility(View.VISIBLE);
            } else {
                remove.setVisibility(View.INVISIBLE);
            }
            ImageHelper.displayAvatar(contact.getUserId(), imageView);
            textView.setText(contact.getName());
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // Padding cells added by getCount stay blank.
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
