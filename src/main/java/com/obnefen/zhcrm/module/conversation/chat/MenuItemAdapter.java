/*
 * Adapts the rows of the filter popup's menu: each item is cast to CustomField and its name is
 * shown in the tv_menu text view.
 */
package com.obnefen.zhcrm.module.conversation.chat;

import android.content.Context;
import android.widget.TextView;

import com.jiaying.gdjxt.R;
import com.obnefen.zhcrm.app.BaseListAdapter;
import com.obnefen.zhcrm.app.ViewHolder;
import com.obnefen.zhcrm.module.crm.customobject.model.CustomField;

// 弹出的筛选菜单适配器
class MenuItemAdapter extends BaseListAdapter {
    final NoticeMsgListActivity activity;

    /**
     * The context and layout int go unchanged to BaseListAdapter.
     */
    MenuItemAdapter(NoticeMsgListActivity activity, Context context, int i) {
        super(context, i);
        this.activity = activity;
    }

    //绑定菜单项
    public void bindMenuItem(ViewHolder holder, CustomField item, int position) {
        TextView labelView = (TextView) holder.findView(R.id.tv_menu);
        labelView.setText(item.getName());
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // An item that is not a CustomField makes this cast throw ClassCastException.
        bindMenuItem(holder, (CustomField) item, position);
    }

}
