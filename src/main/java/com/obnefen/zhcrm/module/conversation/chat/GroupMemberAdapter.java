/*
 * Lays out the group member grid. Member avatars come first, then an add cell, then, when editing
 * is allowed, a minus cell. Blank cells pad the last row to a full four columns.
 * GroupMemberItemClickListener relies on this position layout and on the visibility of the head
 * image to decide what a tap means. deleteMode and deleteIconVisible are shared with that listener
 * and are redrawn through notifyDataSetChanged.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.utils.ImageHelper;

/**
 * 群聊成员
 */
class GroupMemberAdapter extends BaseAdapter {

    final GroupTalkActivity activity;

    int columnCount = 4;// 图标列数
    /**
     * remainder and count are overwritten on every getCount call and hold only the last computed
     * values.
     */
    int remainder = 0;// 最外部每一行的余数
    int count = 0;

    GroupMemberAdapter(GroupTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {

        // The two extra cells are counted before the remainder is taken. For example, 5 members
        // gives (5+2)%4 = 3, so count = 7+1 = 8, two full rows. With 6 members, 8%4 = 0 and count
        // stays 8.
        remainder = (activity.memberList.size() + 2) % columnCount;
        if (activity.canEdit) {// 如果有删除与添加功能
            if (remainder == 0) {
                count = activity.memberList.size() + 2;
            } else {
                count = activity.memberList.size() + 2 + (columnCount - remainder);
            }
        } else {// 如果没有删除与添加功能，加号与删除号个图片加起来只占1个位置
            // Without editing there is no padding: 3 members gives 4 cells, the last being the add
            // cell.
            count = activity.memberList.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return activity.memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getCount();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.getActivity()).inflate(R.layout.v4_gridview_showgroupuserid, null);
        }

        ImageView image = ViewHolder.findCachedView(convertView, R.id.img_head);
        TextView name = ViewHolder.findCachedView(convertView, R.id.txt_userName);
        ImageView deleteImg = ViewHolder.findCachedView(convertView, R.id.img_del);
        // A recycled convertView may still carry another cell's avatar, label or visibility, so
        // every field is reset before the position decides what to show.
        image.setImageBitmap(null);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(0);
        name.setText(null);
        name.setVisibility(View.VISIBLE);
        deleteImg.setVisibility(View.GONE);
        if (position == activity.memberList.size()) {// 紧跟成员之后的格子，是添加号码图标
            image.setImageResource(R.drawable.btn_group_adduser);
            // In delete mode the add icon becomes INVISIBLE. The item click listener reads that
            // state and treats a tap on this cell as leaving delete mode.
            if (activity.deleteMode) {// 在删除模式下，此时图标不可见
                image.setVisibility(View.INVISIBLE);
            } else {
                image.setVisibility(View.VISIBLE);
            }
        } else if (position == activity.memberList.size() + 1 && activity.canEdit) {// 如果有删除与添加功能并且是添加号码后面的格子，是删除人成员图标
            image.setImageResource(R.drawable.btn_groupuser_minus);
            // With a single member, the minus cell and its label are removed entirely with GONE.
            if (activity.memberList.size() == 1 || !activity.canEdit) {// 如果群聊中只有一个成员或不可
                // 编辑，那么删除图标不可见
                image.setVisibility(View.GONE);
                name.setVisibility(View.GONE);
            } else {
                // The minus icon is also made INVISIBLE in delete mode, which tells the click
                // listener that delete mode is already on.
                if (activity.deleteMode) {// 在删除模式下，此时图标不可见
                    image.setVisibility(View.INVISIBLE);
                    deleteImg.setVisibility(View.INVISIBLE);
                } else {

                    image.setVisibility(View.VISIBLE);
                    deleteImg.setVisibility(View.INVISIBLE);

                }
            }
        } else if (position > activity.memberList.size() + 1) {// 如果是多余出来的空格子，同样的也是不可见
            image.setVisibility(View.INVISIBLE);
            deleteImg.setVisibility(View.INVISIBLE);
        } else {
            // Positions below memberList.size() are member cells, which show the avatar for the
            // user id and the name.
            String uid = activity.memberList.get(position).getUserId();
            image.setTag(uid);
            ImageHelper.displayAvatar(uid, image);
            name.setText(activity.memberList.get(position).getName());
            // The per-member delete badge follows deleteIconVisible, which the click listener sets
            // when entering delete mode from the minus cell.
            if (activity.deleteIconVisible) {
                deleteImg.setVisibility(View.VISIBLE);
            } else {
                deleteImg.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
