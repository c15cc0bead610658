/*
 * Backs a grid built from the activity's contacts list, one cell per ContactBean, each showing an
 * icon and a name. Cells are recycled through a WorkActionViewHolder kept as the view tag. Every
 * bind first resets the holder's views, then fills them by the contact's kind: a company flag, a
 * group id, or otherwise a single user.
 */
package com.obnefen.zhcrm.module.work.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.db.DownloadDao;
import com.obnefen.zhcrm.utils.ImageHelper;

class WorkActionAdapter extends BaseAdapter {

    final WorkActionActivity activity;

    WorkActionAdapter(WorkActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to a contact when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkActionViewHolder holder;

        // A new cell is inflated without a parent and gets the selector background once; the
        // holder caches its three child lookups so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.v4_gridview_showgroupuserid, null);

            convertView.setBackgroundResource(R.drawable.icon_bg_seletor);
            holder = new WorkActionViewHolder(this);
            holder.headImage = (ImageView) convertView.findViewById(R.id.img_head);
            holder.userName = (TextView) convertView.findViewById(R.id.txt_userName);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.img_del);

            convertView.setTag(holder);
        } else {
            holder = (WorkActionViewHolder) convertView.getTag();
        }

        // Reset on every bind, because a recycled cell still carries the previous contact's image,
        // text and visibility; the delete icon ends up hidden in all three cases.
        holder.headImage.setImageBitmap(null);
        holder.headImage.setVisibility(View.VISIBLE);
        holder.userName.setText(null);
        holder.userName.setVisibility(View.VISIBLE);
        holder.deleteIcon.setVisibility(View.GONE);
        holder.headImage.setTag(null);

        ContactBean contact = activity.contacts.get(position);

        // A company flag takes precedence over a group id, and a group id over the user fields;
        // the group's name is looked up in DownloadDao on each bind.
        if (!TextUtils.isEmpty(contact.getCompanyFlag())) {
            holder.headImage.setImageResource(R.drawable.icon_work_company);
            holder.userName.setText("所有人");
        } else if (!TextUtils.isEmpty(contact.getGroupId())) {
            holder.headImage.setImageResource(R.drawable.icon_work_group);
            String groupName = DownloadDao.getInstance().getGroupName(contact.getGroupId());
            holder.userName.setText(groupName);
        } else {
            ImageHelper.displayAvatar(contact.getUserId(), holder.headImage);
            holder.userName.setText(contact.getName());
        }

        return convertView;
    }
}
