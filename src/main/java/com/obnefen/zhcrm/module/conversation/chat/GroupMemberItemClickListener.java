/*
 * Interprets taps on the grid built by GroupMemberAdapter using that adapter's position layout.
 * The visibility of the tapped cell's head image separates normal mode from delete mode. Taps on
 * the add, minus or padding cells toggle deleteMode and deleteIconVisible on the activity and
 * redraw with notifyDataSetChanged. Member taps in delete mode remove that member; outside delete
 * mode they open the contact details.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.module.features.contact.ContactsDetailsActivity;
import com.obnefen.zhcrm.module.features.contact.SelectContactsActivity;
import com.obnefen.zhcrm.module.message.handler.SocketApi;
import com.obnefen.zhcrm.utils.dialog.LoadingDialog;
import com.obnefen.zhcrm.utils.preference.PrefStore;

/**
 * gridview条目点击
 */
class GroupMemberItemClickListener implements AdapterView.OnItemClickListener {

    final GroupTalkActivity activity;

    GroupMemberItemClickListener(GroupTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View paramView, int position, long arg3) {
        // The adapter hides the add and minus icons with INVISIBLE while in delete mode, so this
        // view's visibility reveals the current mode.
        View view = paramView.findViewById(R.id.img_head);
        if (position == activity.memberList.size()) {// 点击添加成员
            if (view.getVisibility() == View.VISIBLE) {// 如果图标是可见的，那么就进行点击跳转
                // 跳转到号码簿选择列表
                Intent contactsIntent = new Intent(activity, SelectContactsActivity.class);
                contactsIntent.putExtra("isShowAllNumber", false);
                contactsIntent.putExtra("isShowPosition", true);
                contactsIntent.putExtra("showType", 106);
                // The picker limit keeps the group at 100 members: with 37 members, up to 63 more
                // can be chosen. Request code 1 identifies the result in the activity.
                contactsIntent.putExtra("maxChoiceCount", 100 - activity.memberList.size());
                activity.startActivityForResult(contactsIntent, 1);
            } else {
                // A tap on the hidden add cell flips delete mode back off and clears the badges.
                activity.deleteMode = !activity.deleteMode;
                activity.deleteIconVisible = false;
                activity.memberAdapter.notifyDataSetChanged();
            }
        } else if (position == activity.memberList.size() + 1 && activity.canEdit) {// 点击删除成员
            // A visible minus icon means delete mode is being entered, so badges are shown. A
            // hidden one means it is being left, so badges are cleared. The mode is flipped in
            // both cases.
            if (view.getVisibility() == View.VISIBLE) {// 如果图标是可见的，那么就显示删除图标
                activity.deleteIconVisible = true;
            } else {
                activity.deleteIconVisible = false;
            }
            activity.deleteMode = !activity.deleteMode;
            activity.memberAdapter.notifyDataSetChanged();
        } else if (position > (activity.memberList.size() + 1) && activity.deleteMode) {// 点击不是添加也不是删除功能，并且是在删除模式下
            activity.deleteMode = !activity.deleteMode;
            activity.deleteIconVisible = false;
            activity.memberAdapter.notifyDataSetChanged();
        } else if (activity.deleteMode) {// 点击不是添加也不是删除功能，并且是可以删除的号码
            if (JYApplication.getInstance().currentUser.getUserId().equals(activity.memberList.get(position).getUserId())) {
                // 如果要删除的号码是自己
                Toast.makeText(activity, "不能删自己", Toast.LENGTH_SHORT).show();
            } else {
                // This is the same two-route removal as the exit confirmation: removeMember when
                // FeEprId is 1, otherwise a socket request behind a loading dialog.
                if (PrefStore.getFeEprId() == 1) {
                    activity.removeMember(activity.memberList.get(position).getUserId(), activity.groupId);
                } else {
                    activity.progressDialog = LoadingDialog.show(null, " 保存中.....");
                    SocketApi.getInstance().sendRemoveMember(activity.memberList.get(position).getUserId(),
                            activity.groupId);
                }
            }
        } else if (position < activity.memberList.size()) {
            // Outside delete mode, a member tap opens that member's details, with the id passed as
            // "userid".
            Intent intent = new Intent(activity, ContactsDetailsActivity.class);
            intent.putExtra("userid", activity.memberList.get(position).getUserId());
            activity.startActivity(intent);
        }
    }
}
