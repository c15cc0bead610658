/*
 * Binds each row of the chooser's member list: the avatar, the name, and a permission label chosen
 * by which of the activity's two permission lists holds the contact. Every row shares one click
 * listener, and each clickable view carries its position as a tag so the listener can look the
 * member up. The operation area also carries a Boolean under TAG_FIRST, which picks the permission
 * menu.
 */
package com.obnefen.zhcrm.module.features.contact;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.bean.ContactBean;
import com.obnefen.zhcrm.utils.CommonUtils;
import com.obnefen.zhcrm.utils.ImageHelper;

import java.util.List;

class ContactListAdapter extends BaseListAdapter {

    final ObjectChooseUserActivity activity ;

    public ContactListAdapter(ObjectChooseUserActivity a , Context context, List list, int layoutItemId) {
        super(context, list, layoutItemId);
        this.activity = a;
    }

    /**
     * One instance serves all rows; the position tag set below tells it which row was tapped.
     */
    View.OnClickListener rowClickListener = new ContactRowClickListener(this) ;

    public void bindContact(ViewHolder holder, ContactBean contact, int position) {
        LinearLayout linearLayout = holder.findView(R.id.linear1);
        TextView textView;
        TextView txtPermission = holder.findView(R.id.tv_permission);
        LinearLayout llOperation = holder.findView(R.id.ll_operation);
        linearLayout.setOnClickListener(rowClickListener);// 跳转详情按钮监听
        linearLayout.setTag(position);// 方便访问集合position

        // Mode 3 hides the operation area and gives the label the full width, right-aligned with a
        // 15dp right margin; no operation listener is attached in this mode.
        if (activity.chooseMode == 3) {
            llOperation.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.setMargins(0, 0, CommonUtils.dpToPx(activity.getActivity(), 15.0F), 0);
            txtPermission.setLayoutParams(params);
        } else {
            llOperation.setOnClickListener(rowClickListener);// 操作按钮监听
            llOperation.setTag(position);// 方便访问集合position
        }
        ImageView imageView = holder.findView(R.id.img_head);
        textView = holder.findView(R.id.txt_userName);
        ImageHelper.displayAvatar(contact.getUserId(), imageView);
        textView.setText(contact.getName());
        // inputList holds members with edit rights; TAG_FIRST false makes the row menu offer to
        // revoke them.
        if (activity.inputList.contains(contact)) { // 修改权限人员
            txtPermission.setText("有修改资料权限");
            txtPermission.setTextColor(activity.getResources().getColor(R.color.color_4));
            llOperation.setTag(R.id.TAG_FIRST, false);
        }
        // inputList2 holds view-only members; it is checked second, so a contact in both lists
        // ends up labelled view-only with TAG_FIRST true.
        if (activity.inputList2.contains(contact)) { // 查看
            txtPermission.setText("有查看资料权限");
            txtPermission.setTextColor(activity.getResources().getColor(R.color.color_3));
            llOperation.setTag(R.id.TAG_FIRST, true);

        }


    }

    @Override
    public void convert(ViewHolder holder, Object obj, int position) {
        bindContact(holder, (ContactBean) obj, position);
    }
}
