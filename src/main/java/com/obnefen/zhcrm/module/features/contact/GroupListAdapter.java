/*
 * Feeds the contact picker's group list from the activity's groups and highlights the row whose
 * index equals selectedGroup.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiaying.gdjxt.R;

class GroupListAdapter extends BaseAdapter {
    final SelectContactsActivity activity;

    GroupListAdapter(SelectContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.groups.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so convertView is never reused and no selection
        // state from an earlier row carries over.
        convertView = this.activity.getLayoutInflater().inflate(R.layout.book_group_lv_item, null);
        TextView tv_groupName = (TextView) convertView.findViewById(R.id.tv_groupName);
        tv_groupName.setSelected(false);
        // selectedGroup is an index into groups; SelectFirstGroupRunnable sets it to 0.
        if (position == this.activity.selectedGroup) {
            tv_groupName.setSelected(true);
        }
        String badge = this.activity.groups.get(position).getText();
        // A group with empty or null text is shown as 其他 (Other).
        tv_groupName.setText((TextUtils.isEmpty(badge)) ? "其他" : badge);
        return convertView;
    }
}
